package com.belvodex.hmp_001.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice group over RadioButtons at any depth inside it (a button may sit in a child
 * layout next to its label). check(id), and a tap on a button, check that button, uncheck the
 * others and tell the listener when the checked id changes.
 */
public class MultilayerRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MultilayerRadioGroup group, int checkedId);
	}

	private final List<RadioButton> buttons = new ArrayList<RadioButton>();
	private OnCheckedChangeListener listener;
	private int checkedId = View.NO_ID;
	private boolean checking;

	public MultilayerRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		collectButtons(this);
	}

	private void collectButtons(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				buttons.add((RadioButton) child);
				((RadioButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton button, boolean isChecked) {
						if (isChecked && !checking) {
							check(button.getId());
						}
					}
				});
			} else if (child instanceof ViewGroup) {
				collectButtons((ViewGroup) child);
			}
		}
	}

	public void check(int id) {
		checking = true;
		for (RadioButton button : buttons) {
			button.setChecked(button.getId() == id);
		}
		checking = false;
		if (id != checkedId) {
			checkedId = id;
			if (listener != null) {
				listener.onCheckedChanged(this, id);
			}
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}
}
