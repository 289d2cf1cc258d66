/*
 * Runs a search screen that loads recommended hot words from the network, keeps a local history of
 * searches in SQLite, and starts a product or supplier search for a typed, tapped or remembered
 * keyword. Searches and list refreshes are sent as numbered messages to one Handler: 1 fetches hot
 * words, 2 redraws the history list, and 3 and 4 fetch product or supplier results. Replies come
 * back by action code (519 hot words, 261 products, 514 suppliers) to onDataSuccess or
 * onDataError, which fill the hot-word chips or open SearchResultActivity. History reads and
 * writes run on a shared executor, and findKey returns its rows to the main thread before touching
 * keyList. The fields type and key are shared state, read both when a request is built and when
 * the result screen is opened.
 */
package com.torlatec.purchase.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.SearchAdapter;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.SearchKey;
import com.torlatec.purchase.dataBase.OperateSQLiteHelper;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.ui.SearchResultActivity;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.ClearEditText;
import com.torlatec.purchase.view.FlowLayout;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.view.SearchWindow;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements TextView.OnEditorActionListener, DataCallBack, AdapterView.OnItemClickListener{
	
	@ViewInject(R.id.back)
	LinearLayout back;
	@ViewInject(R.id.search_type)
	TextView search_type;
	@ViewInject(R.id.search_hot)
	LinearLayout search_hot;
	@ViewInject(R.id.search_me)
	LinearLayout search_me;
	@ViewInject(R.id.search_key)
	ClearEditText search_key;
	@ViewInject(R.id.flowLayout)
	FlowLayout flowLayout;
	@ViewInject(R.id.listView)
	ListView listView;
	
	private List<String> hotList;
	private List<SearchKey> keyList;
	private SearchAdapter adapter;
	private SearchWindow window=null;
	/**
	 * type is "1" for products and "2" for companies, matching the label in search_type; key is
	 * the last searched word.
	 */
	private String type,key;
	
	/**
	 * Holds the latest product or supplier results; it is emptied when a search starts and again
	 * when its reply arrives.
	 */
	private List<Object> resultList;
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls, so injection and the first loads run only once
		// per fragment instance.
		if(null==view) {
			view=inflater.inflate(R.layout.fragment_search, null);
			initView(view);
		}
		
		// A reused view may still be attached to its old container, and a View cannot be added to
		// a second parent without an IllegalStateException, so it is detached first.
		ViewGroup parent=(ViewGroup) view.getParent();
		if(parent!=null) {
			parent.removeView(view);
		}
		
		return view;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Cancels requests registered under this fragment so their callbacks do not touch views
		// after the screen stops.
		RequestManager.cancelAll(this);
	}
	
	@Override
	public void initView(View view) {
		ViewUtils.inject(this, view);
		
		search_key.setOnEditorActionListener(this);
		
		hotList=new ArrayList<>();
		keyList=new ArrayList<>();
		adapter=new SearchAdapter(getActivity());
		adapter.setKeyList(keyList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		//默认搜索产品
		type="1";
		search_type.setText("产品");
		
		// findKey is asynchronous; the history list fills in later through message 2.
		findKey();
		
		resultList=new ArrayList<>();
		handler.sendEmptyMessage(1);
	}
	
	private Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					GetDataHelper.getData(SearchFragment.this,
							519, false,
							"http://api.shop.example/shop/recommended/searchwords",SearchFragment.this);
					LoadingDialog.shwoLoading(getActivity(), null);
					break;
				case 2:
					// The history section is shown only when at least one saved search exists.
					if(keyList.size()>0) {
						search_me.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					} else {
						search_me.setVisibility(View.GONE);
					}
					break;
				// The keyword is URL-encoded as UTF-8 so spaces and Chinese characters survive in
				// the query string; only the first 10 results are requested.
				case 3:
					resultList.clear();
					GetDataHelper.getData(SearchFragment.this, 
							261, true,
							"http://api.shop.example/shop/product"+"?limit=10&offset=0&keywords="+
							URLEncoder.encode(key, "utf-8"),SearchFragment.this);
					LoadingDialog.shwoLoading(getActivity(), null);
					break;
				case 4:
					resultList.clear();
					GetDataHelper.getData(SearchFragment.this, 
							514, true,
							"http://api.shop.example/shop/supplier"+"?limit=10&offset=0&keywords="
							+URLEncoder.encode(key, "utf-8"),SearchFragment.this);
					LoadingDialog.shwoLoading(getActivity(), null);
					break;

				default:
					break;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Builds one chip per hot word; each chip's tag is its index, so the click handler can read
	 * the word back from hotList. The caller must clear flowLayout first, or the chips are added
	 * twice.
	 */
	public void makeTextView() {
		for(int i=0;i<hotList.size();i++) {
			TextView textView=new TextView(getActivity());
			textView.setBackgroundResource(R.drawable.text_frame_shape);
			textView.setText(hotList.get(i));
			textView.setTextColor(getResources().getColor(R.color.blue));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setPadding(CommonUtil.dip2pix(10), CommonUtil.dip2pix(5), 
					CommonUtil.dip2pix(10), CommonUtil.dip2pix(5));
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(CommonUtil.dip2pix(10), CommonUtil.dip2pix(10), 0, 0);
			textView.setLayoutParams(layoutParams);
			textView.setTag(i);
			
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A hot-word tap always searches products, whatever type was selected before,
					// and records the word in history.
					int i=(Integer) v.getTag();
					type="1";
					search_type.setText("产品");
					key=hotList.get(i);
					handler.sendEmptyMessage(3);
					insert();
				}
			});
			
			flowLayout.addView(textView);
		}
	}
	
	/**
	 * Reads history newest first ("time desc") off the main thread, then swaps keyList on the main
	 * thread, because the adapter reads that list there. An empty or null cursor leaves an empty
	 * list, which hides the history section.
	 */
	public void findKey() {
		CommonUtil.getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				Cursor cursor=OperateSQLiteHelper.getInit(getActivity()).
						queryData("search","time desc");
				final List<SearchKey> list=new ArrayList<>();
				if(cursor!=null&&cursor.getCount()>0) {
					cursor.moveToFirst();
					
					do {
						SearchKey keyObject=new SearchKey();
						keyObject.setWord(cursor.getString(cursor.getColumnIndex("word")));
						keyObject.setType(cursor.getString(cursor.getColumnIndex("type")));
						
						list.add(keyObject);
						
					} while (cursor.moveToNext());
				}
				if(cursor!=null) {
					cursor.close();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						keyList.clear();
						keyList.addAll(list);
						handler.sendEmptyMessage(2);
					}
				});
			}
		});
	}
	
	public void insert() {
		// key and type are copied into locals before the background work starts, so a later search
		// cannot change what gets stored.
		final String word=key, kind=type;
		CommonUtil.getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				//已有10条及以上时删除最旧的一条搜索记录
				if(keyList.size()>=10) {
					OperateSQLiteHelper.getInit(getActivity()).deleteData("search", "word=? and type=?",
							new String[]{keyList.get(keyList.size()-1).getWord(),
							keyList.get(keyList.size()-1).getType()});
				}
				
				ContentValues values=new ContentValues();
				values.put("time", ""+System.currentTimeMillis());
				values.put("word", word);
				values.put("type", kind);
				OperateSQLiteHelper.getInit(getActivity()).insertData(
						"search", "word", "type", values);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 257 is the result screen; coming back with RESULT_OK reloads history.
		if(resultCode==Activity.RESULT_OK) {
			switch (requestCode) {
			case 257:
				findKey();
				
				break;

			default:
				break;
			}
		}
	}
	
	@OnClick(R.id.back)
	public void backClick(View v) {
		// Only changes the search type and its label; no search is started until the next submit.
		window=new SearchWindow(getActivity(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//窗口按钮
				if(v.getId()==R.id.product) {
					type="1";
					search_type.setText("产品");
				} else if(v.getId()==R.id.company) {
					type="2";
					search_type.setText("企业");
				}
				
				window.dismiss();
			}
		});
		window.showAsDropDown(back);
	}
	
	@OnClick(R.id.search_delete)
	public void deleteClick(View v) {
		// Removes every history row and hides the section at once.
		OperateSQLiteHelper.getInit(getActivity()).deleteData("search");
		search_me.setVisibility(View.GONE);
		keyList.clear();
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns true only for the search action, which consumes it; an empty keyword shows a
		// toast and neither searches nor records anything.
		boolean flag=false;
		
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEARCH:
			flag=true;
			key=search_key.getText().toString();
			if(CommonUtil.isEmpty(key)) {
				ToastUtil.show(getActivity(), "请输入搜索关键字");
				break;
			}
			
			if(type.equals("1")) {
				handler.sendEmptyMessage(3);
			} else {
				handler.sendEmptyMessage(4);
			}
			
			insert();
			
			break;

		default:
			break;
		}
		
		return flag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Re-runs a history entry with its stored type; no new history row is written for it.
		type=keyList.get(position).getType();
		key=keyList.get(position).getWord();
		if(type.equals("1")) {
			search_type.setText("产品");
			handler.sendEmptyMessage(3);
		} else {
			search_type.setText("企业");
			handler.sendEmptyMessage(4);
		}
	}
	
	@Override
	public void onDataSuccess(int action, int isNetwork, Object result) {
		// A result that is not a List is treated as a message and shown as a toast.
		if(result instanceof List<?>) {
			switch (action) {
			case 519:
				hotList.clear();
				hotList.addAll((List<String>) result);
				
				if(hotList.size()>0) {
					search_hot.setVisibility(View.VISIBLE);
					flowLayout.removeAllViews();
					makeTextView();
				} else {
					search_hot.setVisibility(View.GONE);
				}
				
				break;
			case 261:
			case 514:
				
				resultList.clear();
				resultList.addAll((List<Object>) result);
				// Only when isNetwork is 1 does a result open the screen or show the no-results
				// toast; any other value just stores the list.
				if(resultList.size()>0&&isNetwork==1) {
					Intent intent=new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClass(getActivity(), SearchResultActivity.class);
					intent.putExtra("key", key);
					intent.putExtra("type", type);
					startActivityForResult(intent, 257);
				} else if(resultList.size()<1&&isNetwork==1) {
					ToastUtil.show(getActivity(), "该关键字暂无搜索结果，请重新输入");
				}
				
				// Reloads history so the entry written by insert during this search appears;
				// control then falls into default, which only breaks.
				findKey();
			default:
				break;
			}
		} else {
			ToastUtil.show(getActivity(), result);
		}
		// The loading dialog closes on every path, including the toast path.
		LoadingDialog.closeLoading();
	}

	@Override
	public void onDataError(int action, String error) {
		switch (action) {
		case 261:
		case 514:
			// resultList is cleared when each search starts, so any entries come from this search.
			// If any remain, the result screen opens instead of showing the error toast.
			if(resultList.size()>0) {
				Intent intent=new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(getActivity(), SearchResultActivity.class);
				intent.putExtra("key", key);
				intent.putExtra("type", type);
				startActivityForResult(intent, 257);
			} else {
				ToastUtil.show(getActivity(), "连接服务器失败，请检查网络连接");
			}
			break;

		// Other actions, such as the hot-word request, have no partial data to show, so they only
		// toast.
		default:
			ToastUtil.show(getActivity(), "连接服务器失败，请检查网络连接");
			break;
		}
		
		LoadingDialog.closeLoading();
	}

}
