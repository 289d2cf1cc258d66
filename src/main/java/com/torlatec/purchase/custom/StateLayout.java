package com.torlatec.purchase.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.utils.ScreenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base layout that provides {@link State} management and three content views
 * for loading, error, and empty.
 */
public class StateLayout extends LinearLayout implements
		View.OnClickListener {

	/**
	 * 监听接口
	 */
	public interface ClickListener {
		public void setOnErrorClick();
	}
	
	public static enum State {
		CONTENT,
		LOADING,
		ERROR,
		EMPTY,
	};

	private ClickListener listener;
	private static final String TAG_LOADING = "BaseLayout.TAG_LOADING";
	private static final String TAG_ERROR = "BaseLayout.TAG_ERROR";
	private static final String TAG_EMPTY = "BaseLayout.TAG_EMPTY";
	/**
	 * Starts in LOADING. init also calls showLoading, so the spinner runs from the start.
	 */
	private State mState = State.LOADING;
	private View mEmptyView;
	private View mErrorView;
	private View mLoadingView;
	private ProgressWheel progressWheel;

	/**
	 * Holds every child that is not one of the three state views, including children inflated from
	 * XML.
	 */
	private List<View> mContentViews = new ArrayList<View>();

	public StateLayout(Context context) {
		super(context);
	}

	/**
	 * Only this constructor calls init. switchState needs the views and progress wheel that init
	 * creates.
	 */
	public StateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		setBackgroundColor(getResources().getColor(R.color.bg));
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Inflated without a parent. The MATCH_PARENT params given to addView decide their size.
		mLoadingView = LayoutInflater.from(getContext())
				.inflate(R.layout.loading_layout, null);
		progressWheel = (ProgressWheel) mLoadingView.findViewById(R.id.progressWheel);
		ViewGroup.LayoutParams layoutParams = progressWheel.getLayoutParams();
		// Width and height take the same getBestLength(100) value, so the wheel stays square.
		layoutParams.width = ScreenHelper.init(getContext()).getBestLength(100);
		layoutParams.height = ScreenHelper.init(getContext()).getBestLength(100);
		// The tag must be set before addView, or the override would record this view as content.
		mLoadingView.setTag(TAG_LOADING);
		addView(mLoadingView, params);

		mErrorView = LayoutInflater.from(getContext()).inflate(
				R.layout.error_layout, null);
		mErrorView.setTag(TAG_ERROR);
		// Only the retry button forwards clicks to the listener.
		mErrorView.findViewById(R.id.load_again).setOnClickListener(this);
		addView(mErrorView, params);

		mEmptyView = LayoutInflater.from(getContext()).inflate(
				R.layout.empty_layout, null);
		mEmptyView.setTag(TAG_EMPTY);
		addView(mEmptyView, params);

		showLoading();
	}

	public void setListener(ClickListener listener){
		this.listener = listener;
	}

	/**
	 * ViewGroup routes every addView overload here, so each child added by any path is classified.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Tags are compared with equals. A missing tag, or any other tag, marks the child as
		// content.
		if (null == child.getTag()
				|| (!child.getTag().equals(TAG_LOADING)
						&& !child.getTag().equals(TAG_ERROR) && !child.getTag()
						.equals(TAG_EMPTY))) {
			mContentViews.add(child);
		}
	}

	/**
	 * Conveniently switch state to {@link State#LOADING}.
	 */
	public void showLoading() {
		switchState(State.LOADING, null, Collections.<Integer> emptyList());
	}

	/**
	 * Conveniently switch state to {@link State#LOADING}.
	 */
	public void showLoading(int color) {
		switchState(State.LOADING, null, Collections.<Integer> emptyList());
	}

	/**
	 * Conveniently switch state to {@link State#LOADING}.
	 */
	public void showLoading(List<Integer> skipIds) {
		switchState(State.LOADING, null, skipIds);
	}

	/**
	 * Conveniently switch state to {@link State#ERROR}.
	 */
	public void showError() {
		switchState(State.ERROR, null, Collections.<Integer> emptyList());
	}

	/**
	 * Conveniently switch state to {@link State#ERROR}.
	 */
	public void showError(List<Integer> skipIds) {
		switchState(State.ERROR, null, skipIds);
	}

	/**
	 * Conveniently switch state to {@link State#EMPTY}.
	 */
	public void showEmpty() {
		switchState(State.EMPTY, null, Collections.<Integer> emptyList());
	}

	/**
	 * Conveniently switch state to {@link State#EMPTY}.
	 */
	public void showEmpty(List<Integer> skipIds) {
		switchState(State.EMPTY, null, skipIds);
	}

	/**
	 * Conveniently switch state to {@link State#EMPTY}.
	 */
	public void showEmpty(String empty) {
		switchState(State.EMPTY, empty, Collections.<Integer> emptyList());
	}

	/**
	 * Conveniently switch state to {@link State#EMPTY}.
	 */
	public void showEmpty(String empty, List<Integer> skipIds) {
		switchState(State.EMPTY, empty, skipIds);
	}

	/**
	 * Conveniently switch state to {@link State#CONTENT}.
	 */
	public void showContent() {
		switchState(State.CONTENT, null, Collections.<Integer> emptyList());
	}

	/**
	 * Conveniently switch state to {@link State#CONTENT}.
	 */
	public void showContent(List<Integer> skipIds) {
		switchState(State.CONTENT, null, skipIds);
	}

	/**
	 * Switch state to given {@link State}.
	 */
	public void switchState(State state) {
		switchState(state, null, Collections.<Integer> emptyList());
	}

	/**
	 * Switch state to given {@link State} and use custom message when
	 * <code>state</code> equals to {@link State#EMPTY}.
	 */
	public void switchState(State state, String errorText) {
		// The text has effect only when the state is EMPTY.
		switchState(state, errorText, Collections.<Integer> emptyList());
	}

	/**
	 * Switch state to given {@link State}, and skip changing specific views.
	 */
	public void switchState(State state, List<Integer> skipIds) {
		switchState(state, null, skipIds);
	}

	/**
	 * Switch state to given {@link State}, skip changing specific views, and
	 * use custom message when <code>state</code> equals to
	 * {@link State#EMPTY}.
	 */
	public void switchState(State state, String emptyText, List<Integer> skipIds) {
		mState = state;
		switch (state) {
		case CONTENT:
			// The wheel spins only in LOADING and is stopped in every other state.
			progressWheel.stopSpinning();
			mErrorView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			setContentVisibility(true, skipIds);
			break;
		case LOADING:
			progressWheel.startSpinning();
			mEmptyView.setVisibility(View.GONE);
			mErrorView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			setContentVisibility(false, skipIds);
			break;
		case ERROR:
			progressWheel.stopSpinning();
			mErrorView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			setContentVisibility(false, skipIds);
			break;
		case EMPTY:
			progressWheel.stopSpinning();
			// An empty or null text leaves the previous message in place. A custom message
			// therefore persists into later showEmpty calls.
			if (!TextUtils.isEmpty(emptyText)) {
				((TextView) mEmptyView.findViewById(R.id.empty_message))
						.setText(emptyText);
			}
			mEmptyView.setVisibility(View.VISIBLE);
			mErrorView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			setContentVisibility(false, skipIds);
			break;
		default:
			break;
		}
	}

	/**
	 * Return current {@link State} of {@link StateLayout}.
	 */
	public State getState() {
		return mState;
	}

	/**
	 * Helper method to check if {@link #getState()} is equal
	 * to {@link State#LOADING}.
	 */
	public boolean isLoading() {
		return mState == State.LOADING;
	}

	/**
	 * Helper method to check if {@link #getState()} is equal
	 * to {@link State#CONTENT}.
	 */
	public boolean isContent() {
		return mState == State.CONTENT;
	}

	/**
	 * Helper method to check if {@link #getState()} is equal
	 * to {@link State#ERROR}.
	 */
	public boolean isError() {
		return mState == State.ERROR;
	}

	/**
	 * Helper method to check if {@link #getState()} is equal
	 * to {@link State#EMPTY}.
	 */
	public boolean isEmpty() {
		return mState == State.EMPTY;
	}

	/**
	 * skipIds must not be null. Views whose id is in it keep their current visibility. Views
	 * without an id all share View.NO_ID, so they are skipped together or not at all.
	 */
	private void setContentVisibility(boolean visible, List<Integer> skipIds) {
		for (View v : mContentViews) {
			if (!skipIds.contains(v.getId())) {
				v.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		listener.setOnErrorClick();
	}
}
