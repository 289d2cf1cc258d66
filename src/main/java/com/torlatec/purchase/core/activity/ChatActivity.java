/*
 * Shows the purchaser's chat conversations in a pull-to-refresh list, ten per page, and opens one
 * conversation's details when a row is tapped. User actions (pulling, swiping to delete, retrying)
 * only set offset or curr_position and post a message code to the handler. The handler sends the
 * request, and the response comes back through onDataSuccess or onDataFailure, which then edit the
 * shared list and refresh the adapter. While the screen is started, a broadcast receiver passes
 * pushed messages to onNewMessage, which merges them into the same list.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ChatAdapter;
import com.torlatec.purchase.common.Config;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.json.PushSerialize;
import com.torlatec.purchase.model.Chat;
import com.torlatec.purchase.model.Post;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.receiver.ChatUIReceiver;
import com.torlatec.purchase.receiver.PushReceiver;
import com.torlatec.purchase.swipeMenu.SwipeMenu;
import com.torlatec.purchase.swipeMenu.SwipeMenuCreator;
import com.torlatec.purchase.swipeMenu.SwipeMenuItem;
import com.torlatec.purchase.swipeMenu.SwipeMenuListView;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天
 */
@ContentView(R.layout.activity_chat)
public class ChatActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ScrollView>, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener, ResponseCallBack, StateLayout.ClickListener, ChatUIReceiver.setOnNewMessageListener {
	@ViewInject(R.id.baseLayout)
	StateLayout baseLayout;
	@ViewInject(R.id.scrollView)
	PullToRefreshScrollView scrollView;
	@ViewInject(R.id.listView)
	SwipeMenuListView listView;
	@ViewInject(R.id.title)
	TextView title;

	/**
	 * The same list instance is handed to the adapter, so every change is made in place and
	 * followed by notifyDataSetChanged.
	 */
	private List<Chat> list;
	private ChatAdapter adapter;
	private String shop_id;
	/**
	 * This is a page index, not an item offset: the request sends offset*10, so page 2 asks for
	 * items starting at 20.
	 */
	private int offset;
	/**
	 * Set by the swipe menu before message 3 is posted. Both the delete request and its success
	 * branch read it, so it must still point at the same row when the response arrives.
	 */
	private int curr_position;
	
	private ChatUIReceiver receiver;
	
	private final String CHAT="https://api.chatshop.example/chat/purchaser/";
	private final String CHATDELETE ="https://api.chatshop.example/chat/purchaser/delete/";
	
	/**
	 * Request action 520 tags list loads and action 1 tags deletes; onDataSuccess branches on
	 * these same numbers.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:// 获取数据
					RequestHelper.init()
				        .executeRequest(ChatActivity.this, 520, CHAT + shop_id + "?limit=10&offset=" + (offset*10), ChatActivity.this);
					break;
				case 2:// 下拉刷新
					// onRefresh has already reset offset to 0, so the reply clears the list. The
					// loading dialog opened here is closed by onDataSuccess or onDataFailure.
					RequestHelper.init().executeRequest(ChatActivity.this, 8, 520, CHAT + shop_id + "?limit=10&offset=0", ChatActivity.this);
					LoadingDialog.shwoLoading(ChatActivity.this, null);
					break;
				case 3:
					Map<String, String> map = new HashMap<String, String>();
					// Sends the row's factory id rather than a row id, so the whole conversation
					// with that factory is deleted.
					map.put("factory_id", list.get(curr_position).getFactory_id());
					RequestHelper.init().executeRequest(ChatActivity.this, 1, CHATDELETE+shop_id, map, ChatActivity.this);
					LoadingDialog.shwoLoading(ChatActivity.this, "正在删除...");
					break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(this);
	}

	@Override
	protected void initData() {
		
		// Every request URL on this screen is built from this shop id.
		shop_id = UserHelper.init(this).getUserInfo().getShop_id();
		
		title.setText("消息");

		scrollView.setScrollingWhileRefreshingEnabled(false);
		// The header pull reloads the first page and the footer pull loads the next page;
		// onRefresh tells them apart with isHeaderShown.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		scrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		scrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		scrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
		scrollView.setOnRefreshListener(this);

		list = new ArrayList<Chat>();

		listView.setOnItemClickListener(this);
		adapter = new ChatAdapter(this);
		adapter.setList(list);
		listView.setAdapter(adapter);
		listView.setOnMenuItemClickListener(this);
		listView.setMenuCreator(creator);

		baseLayout.setListener(this);
		offset=0;
		// The first page is loaded as soon as the views are set up.
		handler.sendEmptyMessage(1);

	}
	
	@Override
	public void onStart() {
		super.onStart();
		//注册接收器
		receiver=new ChatUIReceiver(this);
		IntentFilter filter = new IntentFilter(Config.CHATDETAILED_ACTIVITY_ACTION);
		// The receiver is registered here and unregistered in onStop, so pushed messages only
		// reach this screen while it is started. The isChat flag follows the same window.
		registerReceiver(receiver,filter);
		BaseApplication.getInstance().isChat=true;
		PushReceiver.mNewNum=0;

	}

	@Override
	public void onStop() {
		super.onStop();
		//取消注册接收器
		unregisterReceiver(receiver);
		BaseApplication.getInstance().isChat=false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 257 is the detail screen, which returns RESULT_OK from its back button; the
		// first page is then reloaded.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
				case 257:
					offset = 0;
					handler.sendEmptyMessage(1);
					break;
			}
		}
	}

	@Override
	public void onNewMessage(String msg) {
		Chat mChat = PushSerialize.deserialize(msg);
		if (mChat != null) {
			add(mChat);
		}
	}

	/**
	 * Puts the new chat at the top, then looks for an older row from the same factory. If it finds
	 * one, the new chat takes that row's place with the count raised by one, and the temporary top
	 * entry is removed. For example, [A(f1, num 2), B] plus C(f1) becomes [C, A, B], then [C, C,
	 * B], and ends as [C(num 3), B]. getNum must hold an integer string or parseInt throws.
	 */
	public void add(Chat chat) {
		list.add(0, chat);
		for (int i = 1; i < list.size(); i++) {
			if (list.get(i).getFactory_id().equals(chat.getFactory_id())) {
				chat.setNum((Integer.parseInt(list.get(i).getNum()) + 1) + "");
				list.remove(i);
				list.add(i, chat);
				list.remove(0);
			}
		}
		adapter.notifyDataSetChanged();
		baseLayout.showContent();
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (refreshView.isHeaderShown()) {
			offset = 0;
			handler.sendEmptyMessage(2);
		} else {
			// The footer pull moves to the next page without clearing the list, so the reply is
			// appended.
			++offset;
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		bundle.putString("factory_id", list.get(position).getFactory_id());
		bundle.putString("factory_name", list.get(position).getFactory_name());
		ActivityHelper.init(this).startActivityForResult(
				ChatDetailedActivity.class, bundle,
				257);
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		curr_position=position;
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onDataSuccess(int action, int from, Object object) {
		scrollView.onRefreshComplete();
		switch (action) {
			case 520:
				if (object instanceof List) {
					// Only the first page replaces the rows; later pages are appended. An empty
					// later page only shows a toast.
					if (offset == 0) {
						list.clear(); // 第一页的时候清空数据
					} else {
						if (((List<Chat>) object).size() < 1) {
							ToastUtil.show(this, "暂无更多数据");
						}
					}
					list.addAll(((List<Chat>) object));

					// If the list is still empty after the merge, the empty state is shown instead
					// of the list.
					if (list.size() > 0) {
						adapter.notifyDataSetChanged();
						baseLayout.showContent();
					} else {
						baseLayout.showEmpty("暂无聊天记录");
					}
	
				} else {
					ToastUtil.show(this, object);
					baseLayout.showError();
				}
				break;
			case 1:
				// The row is removed locally only when the server returns a Post, using the
				// curr_position saved when the swipe menu was clicked.
				if(object instanceof Post){
					ToastUtil.show(this, "删除收成功");
					list.remove(curr_position);
					adapter.notifyDataSetChanged();
				}else{
					ToastUtil.show(this, object);
				}
				break;
	
		}
		LoadingDialog.closeLoading();
	}
	
	@Override
	public void onDataFailure(int action, String error) {
		// Only list-load failures change the layout state. Delete failures just close the dialog
		// and show the toast.
		if (action == 520) {
			scrollView.onRefreshComplete();
			baseLayout.showError();
		}
		LoadingDialog.closeLoading();
		ToastUtil.show(this, getResources().getString(R.string.error_tip));
	}

	@Override
	public void setOnErrorClick() {
		// Retries the page at the current offset, which is not reset here.
		baseLayout.showLoading();
		handler.sendEmptyMessage(1);
	}

	/**
	 * 设置删除界面
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			// create "delete" item
			SwipeMenuItem deleteItem = new SwipeMenuItem(ChatActivity.this);
			// set item background
			deleteItem.setBackground(R.color.red);
			// set item width
			deleteItem.setWidth(ScreenHelper.init(ChatActivity.this).dp2px(90));
			// set a icon
			deleteItem.setIcon(R.drawable.ic_delete);
			// add to menu
			menu.addMenuItem(deleteItem);

		}
	};
}
