package com.belvodex.hmp_tools.util.requestTask;

import android.content.Context;
import android.os.AsyncTask;

import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.BaseApplication;

/**
 * 异步任务基类: a task with a flag that tells its jobs apart. A good result (not null, and when it
 * is a BaseInputEntity, one whose Tag is "1") is handed to onProcessingResult on the UI thread.
 * The task shows no wait layer and no message itself; the screens do.
 */
public abstract class CustomAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private final int asyncTaskFlag;
	/** Run on the thread pool beside other tasks instead of one after another. */
	private final boolean parallel;

	public CustomAsyncTask() {
		this(0, false);
	}

	public CustomAsyncTask(int asyncTaskFlag) {
		this(asyncTaskFlag, false);
	}

	public CustomAsyncTask(int asyncTaskFlag, boolean parallel) {
		this.asyncTaskFlag = asyncTaskFlag;
		this.parallel = parallel;
	}

	public int getAsyncTaskFlag() {
		return asyncTaskFlag;
	}

	@SafeVarargs
	public final void executeTask(Params... params) {
		if (parallel) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			execute(params);
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (result == null) {
			return;
		}
		if (result instanceof BaseInputEntity && !"1".equals(((BaseInputEntity<?>) result).getTag())) {
			return;
		}
		onProcessingResult(result);
	}

	/**
	 * Receives each good result on the UI thread.
	 */
	public void onProcessingResult(Object result) {
	}

	/**
	 * The context the task's work uses: the application unless a task names its screen.
	 */
	public Context getContext() {
		return BaseApplication.getInstance();
	}
}
