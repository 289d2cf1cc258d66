/*
 * Search entry screen for either companies or products, chosen by the bundle's "type" ("1" means
 * companies). findKey shows search history for that type from a local "search" table, newest
 * first, with a footer image that deletes it. Submitting a keyword or tapping a history entry
 * either opens ProductActivity or returns the keyword as the activity result, depending on
 * "is_back". A submitted keyword is saved with the current time. A second list holds suggestion
 * names filled by onDataSuccess for request codes 275 and 265. It stays hidden in linearLayout
 * until it has entries, and tapping one opens company or product detail by its index into cList or
 * pList.
 */
package com.torlatec.purchase.core.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlatec.annotations.ViewUtils;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.Search2Adapter;
import com.torlatec.purchase.adapter.SearchAdapter;
import com.torlatec.purchase.custom.ClearEditText;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Company;
import com.torlatec.purchase.model.Product;
import com.torlatec.purchase.model.SearchKey;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ActivityHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页 搜索
 */
@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity implements
		TextView.OnEditorActionListener, AdapterView.OnItemClickListener,
		ResponseCallBack, TextWatcher {
	// 搜索
	@ViewInject(R.id.search_editText)
	ClearEditText search_editText;
	// 历史记录列表
	@ViewInject(R.id.listView)
	ListView listView;
	private SearchAdapter adapter;
	private List<SearchKey> list;
	// 关键词
	private String keyword;
	// 接口 供应商
	public final String COMPANY = "http://api.vendor.example/shop/supplier";
	// 接口 产品
	private final String PRODUCT = "http://api.vendor.example/shop/product";
	// 联想列表
	@ViewInject(R.id.listView2)
	ListView listView2;
	private Search2Adapter adapter2;
	@ViewInject(R.id.linearLayout)
	LinearLayout linearLayout;
	private List<String> list2;
	// 接口 供应商列表
	private List<Company> cList;
	// 接口 产品列表
	private List<Product> pList;
	// 搜索 公司or产品(1公司，其他为产品)
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		// Views must be injected before initData, which uses them immediately.
		ViewUtils.inject(this);
		initData();
	}

	@Override
	protected void initData() {
		search_editText.setHint(getIntent().getBundleExtra("bundle").getString(
				"tip"));
		search_editText.setOnEditorActionListener(this);
		type = getIntent().getBundleExtra("bundle").getString("type");
		adapter = new SearchAdapter(this);
		list = new ArrayList<SearchKey>();
		adapter.setKeyList(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		adapter2 = new Search2Adapter(this);
		list2 = new ArrayList<String>();
		adapter2.setList(list2);
		listView2.setAdapter(adapter2);
		listView2.setOnItemClickListener(this);

		cList = new ArrayList<Company>();
		pList = new ArrayList<Product>();

		findKey();
		linearLayout.setVisibility(View.GONE);

		search_editText.setFocusable(true);
		search_editText.setFocusableInTouchMode(true);
		search_editText.requestFocus();
		search_editText.addTextChangedListener(this);
		// Focus is requested first; the soft keyboard is then shown after a 500 ms delay.
		search_editText.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(search_editText, 0);
			}
		}, 500);
	}

	// 查询历史记录
	public void findKey() {
		// Rows are filtered by this screen's type and sorted with "time desc", so the most recent
		// searches come first.
		Cursor wordCursor = OperateSQLiteHelper.getInstance(this).queryData(
				"search", "type", type, "time desc");
		list.clear();
		// A null or empty cursor leaves list empty, and no footer is added.
		if (wordCursor != null && wordCursor.getCount() > 0) {
			wordCursor.moveToFirst();
			do {
				SearchKey key = new SearchKey();
				key.setKey(wordCursor.getString(wordCursor
						.getColumnIndex("word")));
				list.add(key);
			} while (wordCursor.moveToNext());
		}
		if (wordCursor != null)
			wordCursor.close();
		if (list.size() > 0) {
			adapter.notifyDataSetChanged();
			LinearLayout linearLayout1 = new LinearLayout(this);
			linearLayout1.setPadding(0, 10, 0, 0);
			ImageView clean_history = new ImageView(this);
			clean_history.setBackgroundResource(R.drawable.clean_history);
			linearLayout1.setGravity(Gravity.CENTER);
			linearLayout1.addView(clean_history);
			clean_history.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletes every history row of this type, then empties the shown list.
					OperateSQLiteHelper.getInstance(SearchActivity.this)
							.deleteData("search", "type", type);
					list.clear();
					adapter.notifyDataSetChanged();
				}
			});
			listView.addFooterView(linearLayout1);
		}
	}

	// 返回
	@OnClick(R.id.cancel)
	public void cancelClick(View v) {
		finish();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action is handled. Blank or whitespace-only input returns
		// false, leaving the event to the default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String keywords = search_editText.getText().toString().trim();
			if (!TextUtils.isEmpty(keywords)) {
				// With is_back "1", the keyword opens ProductActivity as both keywords and title;
				// otherwise it is returned to the caller as the result.
				if ("1".equals(getIntent().getBundleExtra("bundle").getString(
						"is_back"))) {
					Bundle bundle = new Bundle();
					bundle.putString("keywords", keywords);
					bundle.putString("title", keywords);
					ActivityHelper.init(this).startActivity(
							ProductActivity.class, bundle);
				} else {
					Intent intent = new Intent();
					intent.putExtra("keywords", keywords);
					setResult(RESULT_OK, intent);
				}
				// Pending suggestion messages and network requests are dropped before the screen
				// closes.
				handler.removeMessages(1);
				handler.removeMessages(2);
				RequestHelper.init().CancelAll();
				finish();
				// finish() does not end this method, so the history write still runs. The
				// selection "word=? and type=?" targets this keyword's entry, and the time is
				// stored as millisecond text to drive the "time desc" sort.
				ContentValues values = new ContentValues();
				values.put("time", System.currentTimeMillis() + "");
				values.put("word", keywords);
				values.put("type", type);
				OperateSQLiteHelper.getInstance(this).updateData("search",
						"word=? and type=?",
						new String[] { keywords, type }, values);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		switch (arg0.getId()) {
		case R.id.listView:
			// The footer row sits at position list.size(), so tapping the clean-history footer
			// does nothing here.
			if (arg2 != list.size()) {
				String keyword = list.get(arg2).getKey();
				if ("1".equals(getIntent().getBundleExtra("bundle").getString(
						"is_back"))) {
					Bundle bundle = new Bundle();
					bundle.putString("keywords", keyword);
					bundle.putString("title", keyword);
					ActivityHelper.init(this).startActivity(
							ProductActivity.class, bundle);
				} else {
					Intent intent = new Intent();
					intent.putExtra("keywords", keyword);
					setResult(RESULT_OK, intent);
				}
				finish();
			}
			break;
		case R.id.listView2:
			Bundle bundle = new Bundle();
			// list2 is built in the same order as cList or pList, so the tapped position indexes
			// the matching company or product.
			if (type.equals("1")) {
				bundle.putString("factory_id", cList.get(arg2).getFactory_id());
				ActivityHelper.init(this).startActivity(
						CompanyDetailedActivity.class, bundle);
			} else {
				bundle.putString("product_id", pList.get(arg2).getProduct_id());
				ActivityHelper.init(this).startActivity(
						ProductDetailedActivity.class, bundle);
			}
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Request codes 275 and 265 must match the cases in onDataSuccess.
				// limit=10&offset=0 asks for the first ten results for the URL-encoded keyword.
				RequestHelper.init().executeRequest(SearchActivity.this, 275,
						COMPANY + "?limit=10&offset=0&keywords=" + URLEncoder.encode(keyword),
						SearchActivity.this);
				break;
			case 2:
				RequestHelper.init().executeRequest(SearchActivity.this, 265,
						PRODUCT + "?limit=10&offset=0&keywords=" + URLEncoder.encode(keyword),
						SearchActivity.this);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataSuccess(int action, int from, Object object) {
		if (object instanceof List) {
			// list2 is cleared before refilling, so the suggestions show only the latest response.
			list2.clear();
			switch (action) {
			// 供应商
			case 275:
				cList.clear();
				cList.addAll((List<Company>) object);
				for (int i = 0; i < cList.size(); i++) {
					list2.add(cList.get(i).getCompany_name());
				}
				break;
			// 产品
			case 265:
				pList.clear();
				pList.addAll((List<Product>) object);
				for (int i = 0; i < pList.size(); i++) {
					list2.add(pList.get(i).getProduct_name());
				}
				break;
			}
			// The panel is shown only when there are results and keyword is non-empty; otherwise
			// it is hidden.
			if (list2.size() > 0 && !TextUtils.isEmpty(keyword)) {
				linearLayout.setVisibility(View.VISIBLE);
				adapter2.notifyDataSetChanged();
			} else {
				linearLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDataFailure(int action, String error) {
	}

}
