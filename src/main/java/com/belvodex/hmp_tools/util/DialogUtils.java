package com.belvodex.hmp_tools.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.belvodex.hmp_tools.R;

/**
 * 对话框工具.
 */
public class DialogUtils {

	/**
	 * A single-choice list of labels. The chosen label goes into the field's text and the value at
	 * the same index into its tag R.id.tag_first; without values the label is the value.
	 */
	public static void showSingleChoiceDialog(Context context, final EditText target, final String[] values,
			final String[] labels) {
		if (labels == null) {
			return;
		}
		int checked = -1;
		for (int i = 0; i < labels.length; i++) {
			if (labels[i] != null && labels[i].equals(target.getText().toString())) {
				checked = i;
			}
		}
		new AlertDialog.Builder(context).setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				target.setText(labels[which]);
				target.setTag(R.id.tag_first, values != null ? values[which] : labels[which]);
				dialog.dismiss();
			}
		}).setNegativeButton(R.string.hmp_tools_cancel, null).show();
	}
}
