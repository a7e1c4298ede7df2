/*
 * Base fragment that registers itself in the host's fragment list while attached to a MyActivity.
 * The host can then offer it back presses through onInterceptBackPressedEvent. Its view comes from
 * ViewUtil.getViews, and an optional statistics page name gates a one-time flag on first resume.
 */
package com.sylarix.bodaxinyuan.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sylarix.bodaxinyuan.utils.ViewUtil;

public class MyFragment extends Fragment {
	public FragmentActivity mActivity;
	private boolean mIsFirstCreatedView = true;
	private String mStatisticsPageName;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast assumes every host is a FragmentActivity. Only a MyActivity host also gets the
		// registration.
		mActivity = (FragmentActivity) activity;
		if (mActivity instanceof MyActivity) {
			((MyActivity) mActivity).addFragment(this);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mActivity instanceof MyActivity) {
			((MyActivity) mActivity).removeFragment(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return ViewUtil.getViews(this, inflater);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared only on a resume where a page name is set. A name set later
		// therefore still counts as the first view.
		if (mIsFirstCreatedView && isStatisticsEnable()) {
			// do on Resume statistics only first created view
			mIsFirstCreatedView = false;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * For a nested fragment this returns the parent's activity rather than this fragment's own.
	 */
	public FragmentActivity getFragmentActivity() {
		if (getParentFragment() == null) {
			return getActivity();
		}
		return getParentFragment().getActivity();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Any exception from the superclass is printed and not rethrown, so callers never see it.
		try {
			super.setUserVisibleHint(isVisibleToUser);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * statistics enable condition
	 */
	public boolean isStatisticsEnable() {
		return !TextUtils.isEmpty(mStatisticsPageName);
	}

	public String getStatisticsPageName() {
		return mStatisticsPageName;
	}

	public void setStatisticsPageName(String pageName) {
		mStatisticsPageName = pageName;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * The default lets back presses pass; override it and return true to keep the host open.
	 */
	public boolean onInterceptBackPressedEvent() {
		return false;
	}
}
