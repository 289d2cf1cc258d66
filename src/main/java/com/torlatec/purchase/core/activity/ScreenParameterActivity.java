/*
 * Lists the options of one filter, with a leading "全部" entry whose id is "-1", and returns the
 * tapped option to ScreenActivity. Items, title, current value and row position come from the
 * launching bundle. The adapter receives the current value so it can mark that option. A tap
 * returns the row position unchanged, together with the option's id and name, and then finishes.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ScreenParameterAdapter;
import com.torlatec.purchase.model.FilterItems;

import java.util.ArrayList;

/**
 * 筛选参数
 */
@ContentView(R.layout.activity_screen_parameter)
public class ScreenParameterActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.listView)
	ListView listView;
	// item列表
	private ArrayList<FilterItems> items;
	private ScreenParameterAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(this);
	}

	@Override
	public void initData() {
		items = getIntent().getBundleExtra("bundle").getParcelableArrayList(
				"items");
		title.setText(getIntent().getBundleExtra("bundle").getString("title"));
		FilterItems item = new FilterItems();
		item.setId("-1");
		item.setName("全部");
		// Inserting at index 0 shifts the received items down by one, so click positions in
		// onItemClick index this combined list.
		items.add(0, item);
		adapter = new ScreenParameterAdapter(this, getIntent().getBundleExtra(
				"bundle").getString("value"));
		adapter.setItems(items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The position is echoed back unchanged so the caller can locate the row it opened; -1 if
		// it is absent from the bundle.
		intent.putExtra("position",
				getIntent().getBundleExtra("bundle").getInt("position", -1));
		intent.putExtra("item_id", items.get(position).getId());
		intent.putExtra("value", items.get(position).getName());
		setResult(RESULT_OK, intent);
		finish();
	}

}
