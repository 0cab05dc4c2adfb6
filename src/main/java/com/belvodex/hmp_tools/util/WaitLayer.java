package com.belvodex.hmp_tools.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.belvodex.hmp_tools.R;

/**
 * 等待层: a modal spinner with a message over the screen while a request runs. Back closes it;
 * touches outside do not.
 */
public class WaitLayer {

	private final Context context;
	private Dialog dialog;
	private TextView messageView;

	public WaitLayer(Context context) {
		this.context = context;
	}

	public void show() {
		show(null);
	}

	/**
	 * Shows the layer with msg, or with the default loading text when msg is null. Does nothing
	 * once the screen is finishing.
	 */
	public void show(String msg) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (dialog == null) {
			// A screen embedded in an ActivityGroup shows dialogs through its parent's window.
			Activity parent = context instanceof Activity ? ((Activity) context).getParent() : null;
			dialog = new Dialog(parent != null ? parent : context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.hmp_tools_wait_layer);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setCanceledOnTouchOutside(false);
			messageView = (TextView) dialog.findViewById(R.id.hmp_tools_wait_text);
		}
		messageView.setText(msg == null ? context.getString(R.string.hmp_tools_loading) : msg);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Safe when nothing shows and after the screen is gone.
	 */
	public void close() {
		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		if (context instanceof Activity && ((Activity) context).isDestroyed()) {
			return;
		}
		dialog.dismiss();
	}
}
