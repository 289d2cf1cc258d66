/*
 * Base for fragments that bind annotated views and cancel their network requests when destroyed;
 * subclasses call initData(this, view) from onCreateView.
 */
package com.torlatec.purchase.core.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.network.RequestManager;

public abstract class BaseFragment extends Fragment {

	private BaseFragment fragment;

	/**
	 * 初始化数据
	 * 
	 * @param fragment
	 */
	public void initData(BaseFragment fragment, View v) {
		this.fragment = fragment;
		// Binding comes first so the subclass initData sees its views.
		ViewUtils.inject(fragment, v);
		initData();
	}

	/**
	 * 初始化数据
	 * 
	 */
	protected abstract void initData();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消所有请求
		RequestManager.cancelAll(fragment);
	}

}
