/*
 * Shows search results for a keyword in a product or company list and runs new searches from the
 * search box. The "type" extra picks the fragment ("1" for products, otherwise companies). Each
 * search is sent to that fragment's handler as message 1 carrying an "&keywords=" query fragment.
 * Searches made from the box are also saved to the local "search" table on a background thread.
 */
package com.torlatec.purchase.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ProductGridAdapter;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.dataBase.OperateSQLiteHelper;
import com.torlatec.purchase.fragment.BaseFragment;
import com.torlatec.purchase.fragment.CompanyFragment;
import com.torlatec.purchase.fragment.ProductFragment;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.view.ClearEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 显示搜索结果的Activity
 */
@ContentView(R.layout.activity_search_result)
public class SearchResultActivity extends BaseActivity implements TextView.OnEditorActionListener{
	@ViewInject(R.id.search_key)
	ClearEditText search_key;
	private FragmentManager manager;
	private BaseFragment fragment;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	public void initView() {
		BaseApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		search_key.setText(getIntent().getStringExtra("key"));
		type = getIntent().getStringExtra("type");
		search_key.setOnEditorActionListener(this);
		manager = getSupportFragmentManager();
		Message msg = new Message();
		msg.what = 1;
		try {
			// The keyword is URL-encoded as UTF-8, e.g. "a b" becomes "a+b"; on an encoding
			// exception an empty string is sent instead.
			msg.obj = "&keywords="+URLEncoder.encode(getIntent().getStringExtra("key"),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			msg.obj = "";
		}
		// The fragment is put in place first and then given the query through its own handler.
		if(type.equals("1")){
			fragment = new ProductFragment();
			manager.beginTransaction().replace(R.id.content, fragment).commit();
			((ProductFragment)fragment).handler.sendMessage(msg);
		}else{
			fragment = new CompanyFragment();
			manager.beginTransaction().replace(R.id.content, fragment).commit();
			((CompanyFragment)fragment).handler.sendMessage(msg);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Each time the screen starts, product results are set to the LINE_ONE layout type.
		if(type.equals("1")){
			((ProductFragment)fragment).setType(ProductGridAdapter.Type.LINE_ONE);
		}
	}
	
	/**
	 * 返回
	 */
	@OnClick(R.id.back)
	public void backClick(View v){
		// RESULT_OK is returned with no data.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action is handled; returning true consumes it, and other
		// actions return false to keep default handling.
		if(actionId==EditorInfo.IME_ACTION_SEARCH){
			Message msg = new Message();
			msg.what = 1;
			try {
				msg.obj = "&keywords="+URLEncoder.encode(search_key.getText().toString(),"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				msg.obj = "";
			}
			if(type.equals("1")){
				((ProductFragment)fragment).handler.sendMessage(msg);
			}else{
				((CompanyFragment)fragment).handler.sendMessage(msg);
			}
			/*---------------------------保存搜索记录--------------------------------*/
			CommonUtil.getExecutorService().execute(new Runnable() {
				@Override
				public void run() {
					// The insert runs off the main thread. The row holds the search time in
					// milliseconds as text, the word and the result type, and the "word" and
					// "type" column names are also passed to insertData.
					ContentValues values = new ContentValues();
					values.put("time", System.currentTimeMillis()+"");
					values.put("word", search_key.getText().toString());
					values.put("type", type);
					OperateSQLiteHelper.getInit(SearchResultActivity.this).insertData("search","word","type",values);
				}
			});
			return true;
		}
		return false;
	}
}
