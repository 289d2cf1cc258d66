/*
 * Builds a filter screen for one category and returns the chosen filters to the screen that opened
 * it. initData reads a category id and an "&"-joined string of "field=id" pairs from the launching
 * bundle, then sends handler message 1, which requests the filter conditions. onDataSuccess fills
 * filterList, the rows the adapter shows, and posts run; run matches the stored pairs in list to
 * item names and sends message 2 to refresh the adapter. Tapping a row opens
 * ScreenParameterActivity, and onActivityResult updates both that row and list. confirmClick joins
 * list back into the same string format as the result.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ScreenAdapter;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Filter;
import com.torlatec.purchase.model.FilterItems;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选
 */
@ContentView(R.layout.activity_screen)
public class ScreenActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ResponseCallBack {
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.listView)
	ListView listView;
	// 产品或公司分类id
	private String category_id;
	private ScreenAdapter adapter;
	// 筛选列表
	private List<Filter> filterList;
	// 接口 筛选条件
	private final String FILTERCONDITION = "http://api.vendor.example/shop/filtercondition/";
	// 请求参数
	private String paramenter;
	// 筛选参数
	private List<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(this);
	}

	@Override
	public void initData() {
		title.setText("筛选");
		// A missing or empty category id becomes "0", which is appended to the filter-condition
		// URL in handler message 1.
		category_id = getIntent().getBundleExtra("bundle").getString(
				"category_id");
		if (TextUtils.isEmpty(category_id)) {
			category_id = "0";
		}
		adapter = new ScreenAdapter(this);
		filterList = new ArrayList<Filter>();
		adapter.setFilterList(filterList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		list = new ArrayList<String>();
		paramenter = getIntent().getBundleExtra("bundle").getString(
				"paramenter");
		// confirmClick writes each pair with a leading "&", so "&brand=3&price=2" splits into "",
		// "brand=3" and "price=2". The remove(0) below drops the first piece, which in that format
		// is the empty one, leaving only the pairs.
		String[] arr = paramenter.split("&");
		for (int i = 0; i < arr.length; i++) {
			list.add(arr[i]);
		}
		list.remove(0);
		// The request is started through the handler rather than called here.
		handler.sendEmptyMessage(1);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 请求筛选条件数据
			case 1:
				// Request code 274 must match the case in onDataSuccess. The loading dialog opened
				// next is closed in onDataSuccess or onDataFailure.
				RequestHelper.init().executeRequest(ScreenActivity.this, 274,
						FILTERCONDITION + category_id, ScreenActivity.this);
				LoadingDialog.shwoLoading(ScreenActivity.this, null);
				break;
			case 2:
				// Posted by run after it updates the display values on the main thread, so the
				// adapter is refreshed through this handler.
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

	// 取消
	@OnClick(R.id.cancel)
	public void cancelClick(View v) {
		finish();
	}

	// 清空
	@OnClick(R.id.clean)
	public void cleanClick(View v) {
		// Emptying list makes confirmClick return an empty string, and each row's display value is
		// reset to "全部" in place.
		list.clear();
		for (int i = 0; i < filterList.size(); i++) {
			Filter filter = filterList.get(i);
			filter.setValue("全部");
			filterList.remove(i);
			filterList.add(i, filter);
		}
		adapter.notifyDataSetChanged();
	}

	// 确定
	@OnClick(R.id.confirm)
	public void confirmClick(View v) {
		Intent intent = new Intent();
		// Rebuilds the string in the "&field=id" form that initData parses. For example, pairs
		// brand=3 and price=2 give "&brand=3&price=2", and an empty list gives "".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			sb.append("&" + list.get(i));
		}
		intent.putExtra("paramenter", sb.toString());
		setResult(RESULT_OK, intent);
		finish();
	}

	// 比较筛选参数，返回位置，没有为-1
	public int compare(String field_name) {
		// Returns the index of the first pair whose text before "=" equals field_name. For
		// example, with list ["brand=3"], compare("brand") returns 0 and compare("price") returns
		// -1.
		int value = -1;
		for (int i = 0; i < list.size(); i++) {
			String[] str = list.get(i).split("=");
			if (str[0].equals(field_name)) {
				value = i;
				break;
			}
		}
		return value;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the row's items, title and position, plus the currently selected id (the text
		// after "="), so the next screen can mark it. Request code 257 must match the case in
		// onActivityResult.
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("items",
				filterList.get(position).getItems());
		bundle.putString("title", filterList.get(position).getName());
		bundle.putInt("position", position);
		// 比较筛选参数
		int value = compare(filterList.get(position).getField_name());
		if (value != -1) {
			bundle.putString("value", list.get(value).split("=")[1]);
		}
		ActivityHelper.init(this).startActivityForResult(
				ScreenParameterActivity.class, bundle, 257);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 筛选参数
			case 257:
				// ScreenParameterActivity echoes back the position it was given; -1 means the
				// extra was absent.
				int position = data.getIntExtra("position", -1);
				if (position != -1) {
					// The row is updated directly when it is on screen. The filter entry is also
					// replaced so later adapter refreshes show the same value.
					View child = listView.getChildAt(position
							- listView.getFirstVisiblePosition());
					// getChildAt takes an index relative to the first visible row, and returns
					// null when the row is scrolled off screen. In that case only filterList is
					// updated.
					TextView tv = child == null ? null : (TextView) child
							.findViewById(R.id.value);
					if (tv != null) {
						tv.setText(data.getStringExtra("value"));
					}
					Filter filter = filterList.get(position);
					filter.setValue(data.getStringExtra("value"));
					filterList.remove(position);
					filterList.add(position, filter);
					// 比较筛选参数
					int value = compare(filterList.get(position)
							.getField_name());
					// Any earlier pair for this field is removed before a new one is added, so
					// this path keeps at most one pair per field.
					if (value != -1) {
						list.remove(value);
					}
					// Item id "-1" is the "全部" entry that ScreenParameterActivity inserts.
					// Choosing it leaves no pair for the field and turns the text grey; any other
					// id adds "field=id" and turns the text red.
					if (!data.getStringExtra("item_id").equals("-1")) {
						list.add(filterList.get(position).getField_name()
								+ "=" + data.getStringExtra("item_id"));
						if (tv != null) {
							tv.setTextColor(getResources().getColor(R.color.red));
						}
					} else if (tv != null) {
						tv.setTextColor(getResources().getColor(
								R.color.text_grey));
					}
				}
				break;
			}
		}
	}

	// 根据已选参数设置筛选项的显示值
	Runnable run = new Runnable() {

		@Override
		public void run() {
			// A selected id that equals an item id of a filter sets that filter's display name,
			// when the pair's field name matches the filter's field name.
			if (list.size() > 0) {
				for (int i = 0; i < filterList.size(); i++) {
					Filter filter = filterList.get(i);
					ArrayList<FilterItems> items = filter.getItems();
					for (int j = 0; j < list.size(); j++) {
						for (int j1 = 0; j1 < items.size(); j1++) {
							FilterItems item = items.get(j1);
							// For example, pair "brand=3" and an item with id "3" in the filter
							// whose field name is "brand" set that filter's value to the item's
							// name.
							if (list.get(j).split("=")[0].equals(filter.getField_name())
									&& item.getId().equals(list.get(j).split("=")[1])) {
								filter.setValue(item.getName());
								filterList.remove(i);
								filterList.add(i, filter);
							}
						}
					}
				}
			}
			// The refresh is sent even when list is empty, so freshly loaded rows still appear.
			handler.sendEmptyMessage(2);
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	public void onDataSuccess(int action, int from, Object object) {
		// A non-list response is shown as a toast, and the dialog is closed in both branches.
		if (object instanceof List) {
			switch (action) {
			// 筛选条件
			case 274:
				filterList.clear();
				filterList.addAll((List<Filter>) object);
				// Display values are resolved on the main thread. The refresh arrives through
				// handler message 2.
				handler.post(run);
				break;
			}
		} else {
			ToastUtil.show(this, object);
		}
		LoadingDialog.closeLoading();
	}

	@Override
	public void onDataFailure(int action, String error) {
		// Any failure closes the dialog and shows the generic error tip.
		LoadingDialog.closeLoading();
		ToastUtil.show(this, getResources().getString(R.string.error_tip));
	}

}
