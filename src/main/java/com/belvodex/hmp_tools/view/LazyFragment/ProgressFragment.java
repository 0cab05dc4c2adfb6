package com.belvodex.hmp_tools.view.LazyFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvodex.hmp_tools.R;

/**
 * A fragment that shows a spinner until its content is shown, and a text (no data, or an error)
 * that can lie over the content.
 */
public class ProgressFragment extends Fragment {

	private View progressView;
	private FrameLayout contentContainer;
	private TextView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.hmp_tools_progress_fragment, container, false);
		progressView = root.findViewById(R.id.hmp_tools_progress);
		contentContainer = (FrameLayout) root.findViewById(R.id.hmp_tools_content);
		emptyView = (TextView) root.findViewById(R.id.hmp_tools_empty);
		return root;
	}

	/**
	 * The content view, under the empty text. Call after onCreateView.
	 */
	public void setContentView(View view) {
		contentContainer.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows the content (true) or the spinner (false).
	 */
	public void setContentShown(boolean shown) {
		contentContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
		progressView.setVisibility(shown ? View.GONE : View.VISIBLE);
	}

	public void setContentEmpty(boolean empty) {
		emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	public void setEmptyText(CharSequence text) {
		emptyView.setText(text);
	}
}
