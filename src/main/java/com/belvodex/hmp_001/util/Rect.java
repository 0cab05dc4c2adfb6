package com.belvodex.hmp_001.util;

/**
 * Screen size in pixels.
 */
public class Rect {
	private int rectWidth;
	private int rectHeight;

	public void setRectWidth(int rectWidth) {
		this.rectWidth = rectWidth;
	}

	public void setRectHeight(int rectHeight) {
		this.rectHeight = rectHeight;
	}
}
