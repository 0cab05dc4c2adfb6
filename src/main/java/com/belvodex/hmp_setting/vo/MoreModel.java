package com.belvodex.hmp_setting.vo;

import java.util.List;

/**
 * 更多页面: the menu entries and the about-us text, as read from res/raw/more.
 */
public class MoreModel {

	private List<MoreItem> menu;
	private String about_us;

	public List<MoreItem> getMenu() {
		return menu;
	}

	public String getAbout_us() {
		return about_us;
	}
}
