package com.belvodex.hlmip.core;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f0201a0;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070000;
	}
}
