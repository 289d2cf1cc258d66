/*
 * Shows one conversation with a factory, with older messages loaded ten at a time by pulling down
 * from the top. It also sends and deletes messages. Actions set offset, content or curr_position
 * and post a code to the handler. The handler builds the request, and onDataSuccess or
 * onDataFailure update the shared list and scroll the ListView. While the screen is started,
 * pushed messages arrive through onNewMessage. A message from the open factory is appended; one
 * from another factory shows a banner, and tapping it switches this screen to that factory's
 * conversation.
 */
package com.torlatec.purchase.core.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gitonway.lee.niftynotification.lib.Configuration;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ChatDetailedAdapter;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.common.Config;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.json.PushSerialize;
import com.torlatec.purchase.model.Chat;
import com.torlatec.purchase.model.ChatContent;
import com.torlatec.purchase.model.ChatDetailed;
import com.torlatec.purchase.model.Post;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.receiver.ChatUIReceiver;
import com.torlatec.purchase.receiver.PushReceiver;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天详情界面
 */
@ContentView(R.layout.activity_chat_detailed)
public class ChatDetailedActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,StateLayout.ClickListener,ResponseCallBack,ChatUIReceiver.setOnNewMessageListener{
	@ViewInject(R.id.listView)
	PullToRefreshListView listView;

	/**
	 * The adapter keeps this same list instance. Rows run oldest first, so the newest message is
	 * at the bottom.
	 */
	private List<ChatDetailed> list;
	private ChatDetailedAdapter adapter;

	// 内容
	@ViewInject(R.id.msg)
	EditText msg;
	
	@ViewInject(R.id.baseLayout)
	StateLayout baseLayout;
	
	@ViewInject(R.id.title)
	TextView title;
	
	private String factory_id;
	private int offset;
	/**
	 * Holds the text being sent so the 768 success branch can add it locally without reading the
	 * edit box again.
	 */
	private String content;
	private int curr_position;
	private String shop_id;
	private ChatUIReceiver receiver;
	private ClipboardManager clipboard;
	private NiftyNotificationView notificationView;
	
	
	private final String CHATDETAILED ="https://api.chatshop.example/chat/purchaser/content/";
	private final String SEND = "https://api.chatshop.example/chat/purchaser/";
	private final String DELETE = "https://api.chatshop.example/chat/single/purchaser/delete/";
	
	
	/**
	 * Action 521 tags history loads, 768 tags sends and 1 tags deletes; onDataSuccess branches on
	 * these numbers.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Map<String, String> map = new HashMap<String, String>();
			switch (msg.what) {
				case 1:
					// offset is a page index: page 1 asks for items 10 to 19.
					RequestHelper.init().executeRequest(ChatDetailedActivity.this, 521, CHATDETAILED + shop_id + "/" + factory_id+"?limit=10&offset="+(offset*10),ChatDetailedActivity.this);
					break;
				case 2:
					// channel_id and app_id are read from the "User" preferences with empty
					// strings as defaults, and sent along with the message text.
					map.put("channel_id",PreferencesHelper.getInstance(ChatDetailedActivity.this).getParam("User", "channel_id", "").toString());
					map.put("factory_id", factory_id);
					map.put("message", content);
					map.put("app_id",PreferencesHelper.getInstance(ChatDetailedActivity.this).getParam("User", "app_id", "").toString());
					RequestHelper.init().executeRequest(ChatDetailedActivity.this, 768, SEND	+ shop_id, map,ChatDetailedActivity.this);
					LoadingDialog.shwoLoading(ChatDetailedActivity.this, "发送中...");
					break;
				case 3:
					// curr_position comes from onActivityResult and must still be a valid row
					// index here.
					map.put("chat_id", list.get(curr_position).getChat_id());
					RequestHelper.init().executeRequest(ChatDetailedActivity.this, 1, DELETE + shop_id, map, ChatDetailedActivity.this);
					LoadingDialog.shwoLoading(ChatDetailedActivity.this, "删除中...");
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
	public void initData() {
		shop_id=UserHelper.init(this).getUserInfo().getShop_id();
		clipboard=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		// The caller must pass a "bundle" extra, as ChatActivity does through ActivityHelper.
		factory_id=getIntent().getBundleExtra("bundle").getString("factory_id");
		String factory_name=getIntent().getBundleExtra("bundle").getString("factory_name");
		
		// Names longer than 10 characters are cut to their first 8 plus "..."; for example,
		// "ABCDEFGHIJK" becomes "ABCDEFGH...". A name of exactly 10 characters is shown whole.
		if(factory_name!=null&&factory_name.length()>10){
			title.setText(factory_name.subSequence(0, 8)+"...");
		}else{
			title.setText(factory_name);
		}
		
		listView.setScrollingWhileRefreshingEnabled(false);
		// Only the header pull is enabled; onRefresh turns it into loading the next older page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.getLoadingLayoutProxy(true, false).setPullLabel("加载更多");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即加载");
		listView.setOnRefreshListener(this);
		
		list = new ArrayList<ChatDetailed>();
		adapter = new ChatDetailedAdapter(this);
		adapter.setList(list);
		listView.setAdapter(adapter);
		
		this.offset=0;
		baseLayout.setListener(this);
		
		// Without a factory id, no request can be built, so the empty state is shown instead.
		if(!TextUtils.isEmpty(factory_id)){
			handler.sendEmptyMessage(1);
		}else{
			baseLayout.showEmpty("内部错误,请重新加载");
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//注册接收器
		receiver=new ChatUIReceiver(this);
		IntentFilter filter = new IntentFilter(Config.CHATDETAILED_ACTIVITY_ACTION);
		// The receiver is paired with onStop, so push messages are handled only while this screen
		// is started.
		registerReceiver(receiver,filter);
		BaseApplication.getInstance().isChatDetailed=true;
		PushReceiver.mNewNum=0;

	}

	@Override
	public void onStop() {
		super.onStop();
		//取消注册接收器
		unregisterReceiver(receiver);
		BaseApplication.getInstance().isChatDetailed=false;
	}

	@Override
	public void onNewMessage(String msg) {
		final Chat chat = PushSerialize.deserialize(msg);
		// A message for the open conversation is added as type "1", the value used for the other
		// side. The messages this screen sends are added as type "0". The list then scrolls to the
		// bottom after layout.
		if (chat.getFactory_id().equals(factory_id)) {
			ChatDetailed temp = new ChatDetailed();
			temp.setChat_id(chat.getChat_id());
			temp.setLogo(chat.getFactory_logo());
			temp.setCreate_time(chat.getTime());
			temp.setMessage(chat.getMessage());
			temp.setName(chat.getFactory_name());
			temp.setType("1");
			list.add(temp);
			adapter.notifyDataSetChanged();
			listView.clearFocus();
			listView.post(new Runnable() {
				@Override
				public void run() {
					listView.getRefreshableView().setSelection(list.size() - 1);
				}
			});
		} else {
			
			Configuration cfg = new Configuration.Builder()
					.setBackgroundColor("#66ffffff")
					.setTextColor("#007aff")
					.setDispalyDuration(5000)
					.setTextGravity(Gravity.CENTER).build();
			
			notificationView = NiftyNotificationView.build(this, chat.getFactory_name()+":"+chat.getMessage(), Effects.scale,
					R.id.baseLayout, cfg).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Switching conversations resets paging and clears the rows, so the
							// 521 reply loads the new factory's first page from scratch.
							factory_id=chat.getFactory_id();
							offset=0;
							list.clear();
							title.setText(chat.getFactory_name());
							handler.sendEmptyMessage(1);
							notificationView.hide();
						}
			});
			notificationView.removeSticky();
			notificationView.show();
		}
	}
	
	@Override
	public void backClick(View v) {
		// RESULT_OK makes ChatActivity reload its conversation list.
		setResult(RESULT_OK);
		finish();
	}
	
	
	/**
	 * 发送
	 * @param view
	 */
	@OnClick(R.id.send)
	public void sendClick(View view){
		if(TextUtils.isEmpty(msg.getText().toString())){
			ToastUtil.show(this, "消息不能为空");
		}else{
			// Texts over 300 characters are rejected before any request is made.
			if(msg.getText().toString().length()>300){
				ToastUtil.show(this, "字符超出限制，最多300个字符");
			}else{
				content=msg.getText().toString();
				handler.sendEmptyMessage(2);
			}
		}
	}
	

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if(refreshView.isHeaderShown()){
			// Pulling down moves to the next older page; the reply is prepended, not appended.
			++offset;
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// For request 8193, result 4097 copies the message at the returned position to the
		// clipboard. Result 4098 deletes it, but only when a position was returned.
		if(requestCode==8193){
			switch (resultCode) {
				case 4097:
					ClipData textCd = ClipData.newPlainText(null, adapter.getItem(data.getIntExtra("position", -1)).getMessage());
					clipboard.setPrimaryClip(textCd);
					break;
				case 4098:
					curr_position=data.getIntExtra("position", -1);
					if(curr_position>=0){
						handler.sendEmptyMessage(3);
					}
					break;
			}
		}
	}
	
	@Override
	public void onDataSuccess(int action, int from, Object object) {
		listView.onRefreshComplete();
		switch (action) {
			case 521:
				if(object instanceof List){
					// The first page replaces the rows; older pages are added above them.
					if (offset == 0) {
						list.clear(); // 第一页的时候清空数据
					} else {
						if (((List<ChatDetailed>) object).size() < 1) {
							ToastUtil.show(this, "暂无更多数据");
						}
					}
					List<ChatDetailed> items=((List<ChatDetailed>) object);
					// The page is reversed and inserted at index 0, so each older page goes above
					// what is already shown, keeping the list in oldest-first order.
					Collections.reverse(items);
					list.addAll(0,items);
					baseLayout.showContent();
					if (list.size() > 0) {
						adapter.notifyDataSetChanged();
						listView.clearFocus();
						// The first page scrolls to the newest message. After an older page, the
						// selection goes to index page-size, which is the row that was on top
						// before. For example, with 10 rows shown, loading 10 older ones selects
						// index 10, so the view does not jump.
						if(offset==0){
							listView.post(new Runnable() {
								@Override
								public void run() {
									listView.getRefreshableView().setSelection(list.size() - 1);
								}
							});
						}else{
							listView.post(new Runnable() {
								@Override
								public void run() {
									listView.getRefreshableView().setSelection(((List<ChatDetailed>) object).size());
								}
							});
						}
					} 
				}else{
					baseLayout.showError();
					ToastUtil.show(this, object);
				}
				break;
			case 768:
				if(object instanceof ChatContent){
					// The sent message is added locally as type "0" with the id and time from the
					// server and the text kept in content. The input box is cleared only on
					// success.
					ChatDetailed temp=new ChatDetailed();
					temp.setChat_id(((ChatContent) object).getChat_id());
					temp.setLogo(((ChatContent) object).getLogo());
					temp.setCreate_time(((ChatContent) object).getCreate_time());
					temp.setMessage(content);
					temp.setType("0");
					
					list.add(temp);
					adapter.notifyDataSetChanged();
					listView.clearFocus();
					listView.post(new Runnable() {
						@Override
						public void run() {
							listView.getRefreshableView().setSelection(
									list.size() - 1);
						}
					});
					msg.setText("");
				}else{
					ToastUtil.show(this, object);
				}
				break;
			case 1:
				if(object instanceof Post){
					// After a delete on a later page, the selection is capped at the new last
					// index. For example, deleting row 19 of 20 selects min(19, 18) = 18.
					list.remove(curr_position);
					baseLayout.showContent();
					if (list.size() > 0) {
						adapter.notifyDataSetChanged();
						listView.clearFocus();
						if(offset==0){
							listView.post(new Runnable() {
								@Override
								public void run() {
									listView.getRefreshableView().setSelection(list.size() - 1);
								}
							});
						}else{
							listView.post(new Runnable() {
								@Override
								public void run() {
									listView.getRefreshableView().setSelection(Math.min(curr_position, list.size() - 1));
								}
							});
						}
					}
				}else{
					ToastUtil.show(this, object);
				}
				break;
		}
		LoadingDialog.closeLoading();

	}

	@Override
	public void onDataFailure(int action, String error) {
		// Only history-load failures switch the layout to the error state. Send and delete
		// failures only close the dialog and show the toast.
		if(action==521){
			baseLayout.showError();
		}
		LoadingDialog.closeLoading();
		listView.onRefreshComplete();
		ToastUtil.show(this, getResources().getString(R.string.error_tip));
	}

	@Override
	public void setOnErrorClick() {
		baseLayout.showLoading();
		// Retries the page at the current offset and factory id.
		handler.sendEmptyMessage(1);
	}

}
