/*
 * Lets the user pick a category. The list starts with a fixed 全部 entry, and one request appends
 * the server's categories. Tapping a row returns its id and name to the caller with RESULT_OK. Two
 * parallel lists back the screen: categoryList holds the data and names feeds the adapter.
 */
package com.torlatec.purchase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.base.BaseApplication;
import com.torlatec.purchase.bean.Category;
import com.torlatec.purchase.common.Messages;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分类：列出一级商品分类，返回 category_id 和 category_name；"全部" 返回 "00"。
 */
@ContentView(R.layout.activity_category)
public class CategoryActivity extends BaseActivity implements ResponseCallBack, AdapterView.OnItemClickListener {

	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.listView)
	ListView listView;

	/**
	 * categoryList and names must stay the same length and order, since a row's position in names
	 * indexes categoryList on click.
	 */
	private List<Category> categoryList;
	private List<String> names;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	public void initView() {
		BaseApplication.getInstance().addActivity(this);
		// Injection must come before title and listView are used; the annotated fields are null
		// until then.
		ViewUtils.inject(this);
		title.setText("选择分类");
		categoryList = new ArrayList<Category>();
		Category all = new Category();
		all.setCategory_id("00");
		all.setCategory_name("全部");
		categoryList.add(all);
		names = new ArrayList<String>();
		names.add(all.getCategory_name());
		// The adapter holds names itself, so later additions show after notifyDataSetChanged.
		adapter = new ArrayAdapter<String>(this, R.layout.item_text, R.id.text, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		RequestHelper.init().executeRequest(this, Messages.CATEGORY, CATEGORY, this);
	}

	@OnClick(R.id.back)
	public void backClick(View v) {
		// Leaving through back sets no result, so the caller sees RESULT_CANCELED.
		finish();
	}

	@Override
	public void onDataSuccess(int type, int from, Object object) {
		// Only a List is treated as data; any other object is shown as a toast. Categories are
		// appended after 全部, so server item 0 lands at position 1.
		if (object instanceof List) {
			for (Category category : (List<Category>) object) {
				categoryList.add(category);
				names.add(category.getCategory_name());
			}
			adapter.notifyDataSetChanged();
		} else {
			ToastUtil.show(this, object);
		}
	}

	@Override
	public void onDataFailure(int type, String error) {
		ToastUtil.show(this, getResources().getString(R.string.error_tip));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("category_id", categoryList.get(position).getCategory_id());
		intent.putExtra("category_name", categoryList.get(position).getCategory_name());
		setResult(RESULT_OK, intent);
		finish();
	}
}
