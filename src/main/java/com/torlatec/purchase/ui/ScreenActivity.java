/*
 * Lets the user pick filter values for one category and returns them as a query string. The
 * incoming "paramenter" string is split into "name=id" pairs kept in list. The filter conditions
 * fetched for category_id fill filterList, and each saved id is matched to an item name for
 * display. Tapping a row opens ScreenParameterActivity with that filter's items, and its result
 * rewrites both the row and list. Confirm joins list back into "&name=id" form and returns it with
 * RESULT_OK.
 */
package com.torlatec.purchase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ScreenAdapter;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.Filter;
import com.torlatec.purchase.bean.FilterItems;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选参数
 */
@ContentView(R.layout.activity_screen)
public class ScreenActivity extends BaseActivity implements DataCallBack,AdapterView.OnItemClickListener{
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.listView)
	ListView listView;
	/**
	 * Filters from the server response, handed to the adapter in initView; edits are followed by
	 * notifyDataSetChanged or a direct row update.
	 */
	private List<Filter> filterList;
	private ScreenAdapter adapter;
	private String category_id;
	private String paramenter;
	/**
	 * Chosen filters as "field_name=item_id" strings; this is what confirmClick joins and returns.
	 */
	private List<String> list;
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
		title.setText("筛选");
		category_id = getIntent().getStringExtra("category_id");
		adapter = new ScreenAdapter(this);
		filterList = new ArrayList<Filter>();
		adapter.setFilterList(filterList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		list = new ArrayList<String>();
		paramenter = getIntent().getStringExtra("paramenter");
		// For example "&brand=3&color=5" splits into "", "brand=3" and "color=5"; remove(0) below
		// discards the leading empty piece, leaving two pairs, and confirmClick produces the same
		// leading "&" form.
		String [] split = paramenter.split("&");
		for(int i = 0; i < split.length; i++){
			list.add(split[i]);
		}
		list.remove(0);
		// Message 1 starts the filter-condition request and shows the loading dialog.
		handler.sendEmptyMessage(1);
	}

	/**
	 * 取消
	 */
	@OnClick(R.id.cancel)
	public void cancelClick(View v){
		finish();
	}
	
	/**
	 * 清空
	 */
	@OnClick(R.id.empty)
	public void cleanClick(View v){
		// Clearing list empties the returned parameters, and every row is reset to the "全部" label,
		// the same label ScreenParameterActivity gives its id "-1" entry.
		list.clear();
		for(int i = 0; i < filterList.size();i++){
			Filter filter = filterList.get(i);
			filter.setValue("全部");
			// Removing and re-adding at index i keeps the filter in the same slot, so the loop's
			// indexes stay valid.
			filterList.remove(i);
			filterList.add(i, filter);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 确定
	 */
	@OnClick(R.id.confirm)
	public void confirmClick(View v){
		Intent intent = new Intent();
		StringBuffer paramenter = new StringBuffer();
		// Each pair gets a leading "&", e.g. ["brand=3","color=5"] becomes "&brand=3&color=5"; an
		// empty list returns an empty string.
		for(int i = 0; i < list.size(); i++){
			paramenter.append("&"+list.get(i));
		}
		intent.putExtra("paramenter",paramenter.toString());
		setResult(RESULT_OK,intent);
		finish();
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Request type 262 is the key onDataSuccess switches on to handle this response.
				GetDataHelper.getData(ScreenActivity.this, 262, false, "http://api.vendor.example/shop/filtercondition/"+category_id, ScreenActivity.this);
				LoadingDialog.shwoLoading(ScreenActivity.this, null);
				break;
			case 2:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 比较该属性名是否是保存过的，保存过则返回索引，没保存过则返回-1
	 * @param field_name
	 */
	public int compare(String field_name){
		// Only the text before the first "=" is compared, so "brand=3" matches field_name "brand";
		// the first match wins.
		int i = 0;
		for(i = 0; i < list.size(); i++){
			if(list.get(i).split("=")[0].equals(field_name)){
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(this, ScreenParameterActivity.class);
		// The filter's items and name are passed on, plus the saved id after "=" when a pair
		// exists for its field; position comes back in the result to locate the row.
		intent.putParcelableArrayListExtra("items", filterList.get(position).getItems());
		intent.putExtra("title", filterList.get(position).getName());
		int i = compare(filterList.get(position).getField_name());
		if(i != -1){
			intent.putExtra("value", list.get(i).split("=")[1]);
		}
		intent.putExtra("position", position);
		// Request code 257 is handled in onActivityResult.
		startActivityForResult(intent, 257);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 257:
				int position = data.getIntExtra("position", -1);
				if(position != -1){
					// The row view is updated in place; getChildAt counts only visible children,
					// so the adapter position is shifted by the first visible position, e.g.
					// position 7 with row 5 on top is child 2.
					TextView textView = (TextView) listView.getChildAt(position - listView.getFirstVisiblePosition()).findViewById(R.id.value);
					textView.setText(data.getStringExtra("value"));
					Filter filter = filterList.get(position);
					filter.setValue(data.getStringExtra("value"));
					filterList.remove(position);
					filterList.add(position,filter);
					// Any old pair for this field is removed before the new one is added, keeping
					// one pair per field.
					int i = compare(filterList.get(position).getField_name());
					if(i != -1){
						list.remove(i);
					}
					// Item id "-1" is the "全部" entry added by ScreenParameterActivity: it leaves
					// no pair and a gray label, while any other id stores "field=id" and a red
					// label.
					if(!data.getStringExtra("item_id").equals("-1")){
						list.add(filterList.get(position).getField_name()+"="+data.getStringExtra("item_id"));
						textView.setTextColor(getResources().getColor(R.color.red));
					}else{
						textView.setTextColor(getResources().getColor(R.color.gray));
					}
					
				}
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onDataSuccess(int type, int isNetwork, Object object) {
		if(object instanceof List<?>){
			switch (type) {
			case 262:
				// The same filterList object passed to the adapter in initView is refilled, not
				// replaced.
				filterList.clear();
				filterList.addAll((List<Filter>) object);
				// Saved ids are matched to item names on the main thread through the handler.
				// Message 2 then refreshes the adapter through the handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(list.size() > 0){
							for(int i = 0; i < filterList.size(); i++){
								Filter filter = filterList.get(i);
								ArrayList<FilterItems> items = filter.getItems();
								for(int j = 0; j < list.size(); j++){
									for(int k = 0; k < items.size(); k++){
										// The pair's field name and id must both match.
										if(list.get(j).split("=")[0].equals(filter.getField_name()) && items.get(k).getId().equals(list.get(j).split("=")[1])){
											filter.setValue(items.get(k).getName());
											filterList.remove(i);
											filterList.add(i,filter);
										}
									}
								}
							}
							
						}
						handler.sendEmptyMessage(2);
					}
				});
				break;

			default:
				break;
			}
		}else{//说明返回的是错误信息,不是想要的数据类型
			ToastUtil.show(this, object);
		}
		// The dialog opened by message 1 is closed on both the list path and the message path.
		LoadingDialog.closeLoading();
	}

	@Override
	public void onDataError(int type, String error) {
		LoadingDialog.closeLoading();
		// Falls back to the error_tip string when the error text is empty.
		ToastUtil.show(this, CommonUtil.isEmpty(error) ? getResources().getString(R.string.error_tip):error);
	}

}
