package com.belvodex.hmp_tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_tools.R;

/**
 * 列表: a "load more" footer at the bottom that calls the bottom listener when clicked, or by
 * itself when the list is scrolled to its end with auto load on; and a line under it that shows
 * when the list was last refreshed.
 */
public class DropDownListView extends ListView {

	private final TextView updateText;
	private final TextView footerButton;
	private View.OnClickListener onBottomListener;
	private boolean autoLoadOnBottom = false;
	private boolean isOnBottomLoading = false;

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both lines sit in the footer: a header row would shift the item positions callers use.
		footerButton = line(context);
		footerButton.setText(R.string.hmp_tools_load_more);
		footerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBottom();
			}
		});
		updateText = line(context);
		updateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		updateText.setVisibility(View.GONE);
		LinearLayout footer = new LinearLayout(context);
		footer.setOrientation(LinearLayout.VERTICAL);
		footer.addView(footerButton);
		footer.addView(updateText);
		addFooterView(footer, null, false);

		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only after the user has scrolled down to the footer.
				if (autoLoadOnBottom && firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					onBottom();
				}
			}
		});
	}

	private TextView line(Context context) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		text.setPadding(pad, pad, pad, pad);
		text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return text;
	}

	private void onBottom() {
		if (onBottomListener == null || isOnBottomLoading || footerButton.getVisibility() != View.VISIBLE) {
			return;
		}
		isOnBottomLoading = true;
		footerButton.setText(R.string.hmp_tools_loading);
		onBottomListener.onClick(footerButton);
	}

	/**
	 * Called when more rows are wanted.
	 */
	public void setOnBottomListener(View.OnClickListener onBottomListener) {
		this.onBottomListener = onBottomListener;
	}

	/**
	 * Shows (true) or removes (false: no more rows) the load-more footer.
	 */
	public void setOnBottomStyle(boolean isOnBottomStyle) {
		onBottomComplete();
		footerButton.setVisibility(isOnBottomStyle ? View.VISIBLE : View.GONE);
	}

	public void setAutoLoadOnBottom(boolean autoLoadOnBottom) {
		this.autoLoadOnBottom = autoLoadOnBottom;
	}

	/**
	 * Ends a load started from the footer, so the footer can load again.
	 */
	public void onBottomComplete() {
		isOnBottomLoading = false;
		footerButton.setText(R.string.hmp_tools_load_more);
	}

	/**
	 * Ends a refresh and shows secondText (e.g. the update time) under the list.
	 */
	public void onDropDownComplete(CharSequence secondText) {
		updateText.setText(secondText);
		updateText.setVisibility(View.VISIBLE);
	}
}
