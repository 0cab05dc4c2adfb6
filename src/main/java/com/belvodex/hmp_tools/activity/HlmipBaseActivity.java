package com.belvodex.hmp_tools.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * 基础Activity with the appcompat action bar. Subclasses call initVariable and initContentView
 * themselves after setContentView.
 */
public abstract class HlmipBaseActivity extends AppCompatActivity {

	/** The menu this screen was opened from; may be null. */
	protected String menuId;

	public abstract void initVariable();

	public abstract void initContentView();

	public void setId(String menuId) {
		this.menuId = menuId;
	}

	public Context getmContext() {
		return this;
	}
}
