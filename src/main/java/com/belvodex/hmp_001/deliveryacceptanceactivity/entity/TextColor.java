package com.belvodex.hmp_001.deliveryacceptanceactivity.entity;

/**
 * A text (used as a pattern) and the colour its matches are shown in.
 */
public class TextColor {
	private String text;
	private int color;

	public TextColor(String text, int color) {
		this.text = text;
		this.color = color;
	}

	public String getText() {
		return text;
	}

	public int getColor() {
		return color;
	}
}
