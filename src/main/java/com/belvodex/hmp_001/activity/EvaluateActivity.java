/*
 * Sets up an evaluation screen with a comment box and rating bars. onCreate looks up only the box
 * and the first rating bar, and tapping the box clears its hint.
 */
package com.belvodex.hmp_001.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_tools.activity.BaseActivity;

public class EvaluateActivity extends BaseActivity {

	private EditText evaluateEt;
	private RatingBar ratingBar1;
	private RatingBar ratingBar2;
	private RatingBar ratingBar3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_evaluate);
		setTitleText("评 价");
		hideRightButton();
		evaluateEt = (EditText) findViewById(R.id.evaluate_et);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		// The hint is cleared on click and not restored, even if the box is left empty.
		evaluateEt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				evaluateEt.setHint("");
			}
		});
	}

}
