package com.prilabex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.androidquery.AQuery;

/**
 * Base of the app's fragments. onCreateView inflates getContainerView(), builds aq over the
 * inflated root with the activity as its context, and calls initViews(root) before returning.
 */
public abstract class BaseFragment extends Fragment {
	protected AQuery aq;
	protected Context g;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(getContainerView(), container, false);
		g = getActivity();
		aq = new AQuery(getActivity(), root);
		initViews(root);
		return root;
	}

	protected abstract int getContainerView();

	protected abstract void initViews(View root);

	public abstract void refreshUI(Intent intent);

	public abstract String setParentTitle();

	public String setParentRightButtonText() {
		return null;
	}

	public Runnable bindParentRightRunnable() {
		return null;
	}

	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	public void goTo(Class<?> c) {
		startActivity(new Intent(getActivity(), c));
	}

	/**
	 * The caller's intent keeps its extras and flags; only its target is set.
	 */
	public void goTo(Class<?> c, Intent i) {
		i.setClass(getActivity(), c);
		startActivity(i);
	}

	/**
	 * Started through the fragment, so the result comes back to its own onActivityResult.
	 */
	public void goToForResult(Class<?> c, Intent i, int requestCode) {
		i.setClass(getActivity(), c);
		startActivityForResult(i, requestCode);
	}
}
