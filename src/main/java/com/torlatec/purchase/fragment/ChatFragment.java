/*
 * Shows the chat list screen: onCreateView inflates the layout and calls initView, which binds the
 * annotated fields, sets the title, hides the back button, configures a pull-to-refresh scroll
 * view for both ends, and attaches a ChatAdapter, a swipe menu and click listeners to the list.
 * Tapping a row opens ChatDetailedActivity.
 */
package com.torlatec.purchase.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ChatAdapter;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.service.ChatUIReceiver;
import com.torlatec.purchase.swipeMenu.SwipeMenu;
import com.torlatec.purchase.swipeMenu.SwipeMenuCreator;
import com.torlatec.purchase.swipeMenu.SwipeMenuItem;
import com.torlatec.purchase.swipeMenu.SwipeMenuListView;
import com.torlatec.purchase.ui.ChatDetailedActivity;
import com.torlatec.purchase.utils.CommonUtil;

public class ChatFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ScrollView>, SwipeMenuListView.OnMenuItemClickListener {
	@ViewInject(R.id.back)
	LinearLayout back;
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.listView)
	SwipeMenuListView listView;
	@ViewInject(R.id.tip)
	RelativeLayout tip;
	@ViewInject(R.id.tip_logo)
	ImageView tip_logo;
	@ViewInject(R.id.tip_message)
	TextView tip_message;
	@ViewInject(R.id.scrollView)
	PullToRefreshScrollView scrollView;

	private int offset;
	private ChatAdapter adapter;
	private ChatUIReceiver receiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat, null);

		initView(view);
		return view;
	}

	@Override
	public void initView(View view) {
		// Must run before any field access below, since the @ViewInject fields stay null until
		// injection fills them from this view.
		ViewUtils.inject(this, view);

		title.setText("在线微聊");
		back.setVisibility(View.INVISIBLE);

		// Together with Mode BOTH, this allows pulling from both the top and the bottom, but
		// blocks scrolling while a refresh runs.
		scrollView.setScrollingWhileRefreshingEnabled(false);
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);

		// The (true, false) proxy sets labels for the top header only; the (false, true) proxy
		// below sets them for the bottom footer only.
		scrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		scrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		scrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");

		scrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

		scrollView.setOnRefreshListener(this);

		offset = 0;
		adapter = new ChatAdapter(getActivity());
		listView.setAdapter(adapter);

		listView.setOnMenuItemClickListener(this);
		// creator is a field initializer, so it already exists when initView runs and is not null
		// here.
		listView.setMenuCreator(creator);
		listView.setOnItemClickListener(this);
	}


	/**
	 * Builds each row's swipe menu with a single delete button: red background, delete icon, and a
	 * width of 90 dp converted to pixels by CommonUtil.dip2pix.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			// create "delete" item
			SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
			// set item background
			deleteItem.setBackground(R.color.red);
			// set item width
			deleteItem.setWidth(CommonUtil.dip2pix(90));
			// set item icon
			deleteItem.setIcon(R.drawable.ic_delete);
			// add to menu
			menu.addMenuItem(deleteItem);

		}
	};

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// SINGLE_TOP reuses the chat detail activity if it is already on top instead of stacking a
		// copy; no extras are added, so the tapped position does not reach it.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(getActivity(), ChatDetailedActivity.class);
		startActivity(intent);
	}
}
