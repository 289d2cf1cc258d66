/*
 * Shows one filter's items as a single-choice list and returns the picked one to ScreenActivity. A
 * "全部" entry with id "-1" is put first, and a tap returns the item's id, its name and the row
 * position received from the caller, then finishes.
 */
package com.torlatec.purchase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ScreenParameterAdapter;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.FilterItems;
import com.torlatec.purchase.volley.RequestManager;

import java.util.ArrayList;

@ContentView(R.layout.activity_screen_parameter)
public class ScreenParameterActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.listView)
	ListView listView;
	private ArrayList<FilterItems> items;
	private ScreenParameterAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		RequestManager.cancelAll(this);
	}

	@Override
	public void initView() {
		BaseApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		items = getIntent().getParcelableArrayListExtra("items");
		title.setText(getIntent().getStringExtra("title"));
		// This entry shifts every server item down one row and stands for no selection;
		// ScreenActivity drops the field's pair when it gets id "-1".
		FilterItems item = new FilterItems();
		item.setId("-1");
		item.setName("全部");
		items.add(0,item);
		// The caller's saved item id, or null when none was sent, is handed to the adapter.
		adapter = new ScreenParameterAdapter(this,getIntent().getStringExtra("value"));
		adapter.setItems(items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 返回
	 */
	@OnClick(R.id.back)
	public void backClick(View v){
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The position is only echoed back so the caller can find the row it opened from; it is -1
		// if none was given.
		intent.putExtra("position", getIntent().getIntExtra("position", -1));
		intent.putExtra("item_id", items.get(position).getId());
		intent.putExtra("value", items.get(position).getName());
		setResult(RESULT_OK,intent);
		finish();
	}
}
