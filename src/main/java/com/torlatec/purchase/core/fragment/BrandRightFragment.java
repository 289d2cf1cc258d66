/*
 * Drives a filter bar of four headers over a product list. Tapping a header fills one shared
 * drop-down list with "全部" plus that header's options and records which header is open in type;
 * tapping the same header again, or clean_filter, closes it. Picking an option closes the
 * drop-down and writes the choice into that header's label. Only the labels change here; no
 * request is sent.
 */
package com.torlatec.purchase.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.core.view.activity.ProductDetailActivity;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.utils.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class BrandRightFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.baseLayout)
	StateLayout baseLayout;
	@ViewInject(R.id.valid_period)
	TextView valid_period;
	@ViewInject(R.id.filter_state)
	TextView filter_state;
	@ViewInject(R.id.filter_sales)
	TextView filter_sales;
	@ViewInject(R.id.filter_price)
	TextView filter_price;
	@ViewInject(R.id.listView)
	PullToRefreshListView listView;
	@ViewInject(R.id.linearLayout)
	LinearLayout linearLayout;
	@ViewInject(R.id.result)
	TextView result;
	@ViewInject(R.id.listView2)
	ListView listView2;
	@ViewInject(R.id.clean_filter)
	TextView clean_filter;
	
	private ArrayAdapter<String> adapter;
	private List<String> list;
	/**
	 * Open drop-down: 0 price, 1 sales, 2 state, 3 valid period, -1 none.
	 */
	private int type;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_brand_right, container,
				false);
		initData(this, view);
		return view;
	}

	@Override
	protected void initData() {
		baseLayout.showContent();
		
		type = -1;
		list=new ArrayList<String>();
		// The adapter wraps list itself, so filterClick refills it in place.
		adapter=new ArrayAdapter<String>(getActivity(), R.layout.item_text, R.id.text, list);
		listView2.setAdapter(adapter);
		listView2.setOnItemClickListener(this);
	}

	@OnClick({R.id.valid_period,R.id.filter_state,R.id.filter_sales,R.id.filter_price,R.id.clean_filter})
	public void filterClick(View v){
		linearLayout.setVisibility(View.VISIBLE);
		// Each open starts with "全部" at position 0, which onItemClick treats as resetting the
		// header.
		list.clear();
		list.add("全部");
		switch (v.getId()) {
		case R.id.valid_period:
			// A second tap on the open header closes it and returns before the adapter is
			// notified.
			if(type==3){
				type=-1;
				linearLayout.setVisibility(View.GONE);
				return;
			}
			type=3;
			list.add("2年");
			list.add("3年");
			list.add("4年");
			list.add("5年");
			break;
		case R.id.filter_state:
			if(type==2){
				type=-1;
				linearLayout.setVisibility(View.GONE);
				return;
			}
			type=2;
			list.add("固体");
			list.add("液体");
			list.add("膏状");
			break;
		case R.id.filter_sales:
			if(type==1){
				type=-1;
				linearLayout.setVisibility(View.GONE);
				return;
			}
			type=1;
			list.add("由高到低");
			list.add("由低到高");
			break;
		case R.id.filter_price:
			if(type==0){
				type=-1;
				linearLayout.setVisibility(View.GONE);
				return;
			}
			// Price gives six rows: "全部" followed by five ranges.
			type=0;
			list.add("0-99");
			list.add("100-1299");
			list.add("1300-2499");
			list.add("2500-3699");
			list.add("3700以上");
			break;
		case R.id.clean_filter:
			// Closes the drop-down; the header labels keep their current text.
			type=-1;
			linearLayout.setVisibility(View.GONE);
			break;
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.listView:
			Bundle bundle=new Bundle();
			// Opens the detail screen with an empty bundle.
			ActivityHelper.init(getActivity()).startActivity(ProductDetailActivity.class, bundle);
			break;
		case R.id.listView2:
			linearLayout.setVisibility(View.GONE);
			switch (type) {
			case 0:
				// Position 0 restores the header's default label; e.g. position 2 in the price
				// list sets "100-1299".
				filter_price.setText(position==0?"价格":list.get(position));
				break;
			case 1:
				filter_sales.setText(position==0?"销量":list.get(position));
				break;
			case 2:
				filter_state.setText(position==0?"物理状态":list.get(position));
				break;
			case 3:
				valid_period.setText(position==0?"保质期":list.get(position));
				break;	
			}
			// Marks the drop-down as closed so the next header tap opens it rather than toggling
			// it shut.
			type=-1;
			break;
		}
	}
}
