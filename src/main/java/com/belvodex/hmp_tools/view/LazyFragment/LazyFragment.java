package com.belvodex.hmp_tools.view.LazyFragment;

/**
 * 懒加载Fragment: lazyLoad runs once, the first time the fragment is on screen and visible to the
 * user. A page of a ViewPager loads when it is first shown; a fragment added straight to a
 * container loads when it starts.
 */
public abstract class LazyFragment extends ProgressFragment {

	private boolean loaded = false;

	/**
	 * Sets up the fragment's variables and content; the subclass calls it in onActivityCreated.
	 */
	protected abstract void initVariable();

	protected abstract void lazyLoad();

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isResumed()) {
			loadOnce();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		loadOnce();
	}

	private void loadOnce() {
		if (!loaded && getUserVisibleHint()) {
			loaded = true;
			lazyLoad();
		}
	}
}
