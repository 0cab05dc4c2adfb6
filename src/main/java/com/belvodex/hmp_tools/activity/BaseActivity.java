package com.belvodex.hmp_tools.activity;

import android.app.DatePickerDialog;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.WaitLayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 基础Activity: a title bar (back area, title, right text, right image button) above the screen's
 * content, a shared wait layer, and small helpers. The right image button shows a search icon
 * until a screen hides or changes it; the right text is hidden until set.
 */
public class BaseActivity extends FragmentActivity {

	protected LinearLayout leftButton;
	protected TextView titleTextView;
	protected ImageView rigthButton;
	protected ImageView leftImg;
	private TextView rightTextView;
	private WaitLayer waitLayer;
	/**
	 * openDatePicker opens on the last date picked, or on the date this screen was created.
	 */
	private Calendar pickerDate = Calendar.getInstance();

	private final View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * The content layout under the standard title bar. Needs nothing from onCreate, so it may be
	 * called before super.onCreate.
	 */
	public void setTitleContentView(int layoutResID) {
		setTitleContentView(R.layout.hmp_tools_title_bar, layoutResID);
	}

	/**
	 * The content layout under the caller's own title layout. The standard title ids that the
	 * title layout holds are bound; missing ones stay null.
	 */
	public void setTitleContentView(int titleLayout, int contentLayout) {
		LinearLayout root = createRoot(titleLayout);
		View content = LayoutInflater.from(this).inflate(contentLayout, root, false);
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	/**
	 * The given view fills the content area under the standard title bar.
	 */
	public void setTitleContentView(View content, ViewGroup.LayoutParams params) {
		LinearLayout root = createRoot(R.layout.hmp_tools_title_bar);
		root.addView(content, new LinearLayout.LayoutParams(params.width, 0, 1));
		setContentView(root);
	}

	private LinearLayout createRoot(int titleLayout) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		View title = LayoutInflater.from(this).inflate(titleLayout, root, false);
		root.addView(title);
		titleTextView = (TextView) title.findViewById(R.id.titleName);
		leftButton = (LinearLayout) title.findViewById(R.id.backBtn);
		leftImg = (ImageView) title.findViewById(R.id.backImg);
		rigthButton = (ImageView) title.findViewById(R.id.rigthBtn);
		rightTextView = (TextView) title.findViewById(R.id.rightText);
		if (leftButton != null) {
			leftButton.setOnClickListener(backListener);
		}
		return root;
	}

	public void setTitleText(String text) {
		if (titleTextView != null) {
			titleTextView.setText(text);
		}
	}

	public void setTitleText(int resId) {
		setTitleText(getString(resId));
	}

	public void hideRightButton() {
		if (rigthButton != null) {
			rigthButton.setVisibility(View.GONE);
		}
	}

	public void setRightImage(int drawableRes) {
		if (rigthButton != null) {
			rigthButton.setImageResource(drawableRes);
			rigthButton.setVisibility(View.VISIBLE);
		}
	}

	public void setRightListener(View.OnClickListener listener) {
		if (rigthButton != null) {
			rigthButton.setOnClickListener(listener);
		}
	}

	/**
	 * Sets the right text and shows it.
	 */
	public void setRightText(String text) {
		if (rightTextView != null) {
			rightTextView.setText(text);
			rightTextView.setVisibility(View.VISIBLE);
		}
	}

	public void setRightText(int resId) {
		setRightText(getString(resId));
	}

	public void showRightText() {
		if (rightTextView != null) {
			rightTextView.setVisibility(View.VISIBLE);
		}
	}

	public void hideRightText() {
		if (rightTextView != null) {
			rightTextView.setVisibility(View.GONE);
		}
	}

	public void setRightTextListener(View.OnClickListener listener) {
		if (rightTextView != null) {
			rightTextView.setOnClickListener(listener);
		}
	}

	/**
	 * Replaces the default back action (finish).
	 */
	public void setLeftListener(View.OnClickListener listener) {
		if (leftButton != null) {
			leftButton.setOnClickListener(listener);
		}
	}

	/**
	 * Shows the back arrow and makes the back area close the screen, or hides and disables it.
	 * Works on the fields as they are now, also after a subclass has bound them itself.
	 */
	public void setLeftBack(boolean back) {
		if (leftImg != null) {
			leftImg.setVisibility(back ? View.VISIBLE : View.GONE);
		}
		if (leftButton != null) {
			leftButton.setOnClickListener(back ? backListener : null);
		}
	}

	/**
	 * The screen's wait layer, made on first use and reused.
	 */
	public WaitLayer getWaitLayer() {
		if (waitLayer == null) {
			waitLayer = new WaitLayer(this);
		}
		return waitLayer;
	}

	public void showWaitLayer() {
		getWaitLayer().show();
	}

	/**
	 * Safe to call when nothing is showing.
	 */
	public void closeWaitLayer() {
		if (waitLayer != null) {
			waitLayer.close();
		}
	}

	/**
	 * Hides the view while the wait layer shows.
	 */
	public void showWaitLayer(View v) {
		v.setVisibility(View.INVISIBLE);
		showWaitLayer();
	}

	/**
	 * Closes the wait layer and shows the view again.
	 */
	public void closeWaitLayer(View v) {
		closeWaitLayer();
		v.setVisibility(View.VISIBLE);
	}

	/**
	 * True for a reply whose Tag is "1". Otherwise the reply's message, or a general error when it
	 * has none or there is no reply, is shown as a toast.
	 */
	public boolean checkResult(Object result) {
		String msg = null;
		if (result instanceof BaseInputEntity) {
			BaseInputEntity<?> entity = (BaseInputEntity<?>) result;
			if ("1".equals(entity.getTag())) {
				return true;
			}
			msg = entity.getMessage();
		}
		ToastHelper.showToast(this, msg == null || msg.length() == 0 ? getString(R.string.hmp_tools_request_failed) : msg);
		return false;
	}

	public String getToday(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * A date picker that writes the picked day as yyyy-MM-dd into the given text field.
	 */
	public void openDatePicker(final View v) {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				pickerDate.set(year, monthOfYear, dayOfMonth);
				((TextView) v).setText(new SimpleDateFormat("yyyy-MM-dd").format(pickerDate.getTime()));
			}
		}, pickerDate.get(Calendar.YEAR), pickerDate.get(Calendar.MONTH), pickerDate.get(Calendar.DATE)).show();
	}

	/**
	 * The screen width in pixels (DisplayMetrics.widthPixels).
	 */
	public int getScreenWidthDp() {
		return getDisplayMetrics().widthPixels;
	}

	/**
	 * The intent's String extra, or null when it has none.
	 */
	public String getIntentStringValue(String key) {
		return getIntent().getStringExtra(key);
	}

	/**
	 * Sets the view's height to ratio times the screen width (mode 1) or height (other modes).
	 */
	public void setWidgetHeight(int mode, ImageView view, double ratio) {
		DisplayMetrics dm = getDisplayMetrics();
		int height = (int) ((mode == 1 ? dm.widthPixels : dm.heightPixels) * ratio);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		view.setLayoutParams(params);
	}

	private DisplayMetrics getDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
