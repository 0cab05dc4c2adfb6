package com.belvodex.hmp_tools.util.requestTask;

import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

/**
 * Loads a ProgressFragment's data. A reply whose Tag is "1" goes to onDetailExecute; a failed or
 * missing reply shows its message (or a general error) as the fragment's empty text. Either way
 * the fragment's content replaces its spinner.
 */
public abstract class LazyFragmentAsyncTask extends CustomAsyncTask<Object, Object, Object> {

	private final ProgressFragment fragment;

	public LazyFragmentAsyncTask(ProgressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Nothing to show once the fragment has left its screen.
		if (fragment.getView() == null) {
			return;
		}
		if (result instanceof BaseInputEntity && "1".equals(((BaseInputEntity<?>) result).getTag())) {
			fragment.setContentEmpty(false);
			onDetailExecute(result);
		} else {
			String msg = result instanceof BaseInputEntity ? ((BaseInputEntity<?>) result).getMessage() : null;
			fragment.setEmptyText(msg == null || msg.length() == 0 ? fragment.getString(R.string.hmp_tools_request_failed) : msg);
			fragment.setContentEmpty(true);
		}
		fragment.setContentShown(true);
	}

	/**
	 * Receives a reply whose Tag is "1", on the UI thread.
	 */
	public abstract void onDetailExecute(Object result);
}
