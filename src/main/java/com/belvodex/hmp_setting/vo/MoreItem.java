package com.belvodex.hmp_setting.vo;

import java.io.Serializable;

/**
 * 更多菜单项: its title, its icon (a drawable name) and the class name of the screen it opens.
 */
public class MoreItem implements Serializable {

	private String title;
	private String icon;
	private String activity;

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public String getActivity() {
		return activity;
	}
}
