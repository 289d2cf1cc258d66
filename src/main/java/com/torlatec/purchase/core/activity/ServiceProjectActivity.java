/*
 * Lets a shop pick the service projects it offers from two grids plus a free-text entry and
 * returns them encoded as one string. initData posts message 1, whose handler issues request 262.
 * The response map fills list1 from key 0 and list2 from key 1, and only then does setData
 * pre-select items from the caller's service_project string. Taps toggle an item's selection, and
 * operateClick encodes the selection in the same form setData parses, alongside a display string
 * of names.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ServiceAdapter;
import com.torlatec.purchase.custom.GridViewForScrollView;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.ServiceProject;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_service_project)
public class ServiceProjectActivity extends BaseActivity implements ResponseCallBack, AdapterView.OnItemClickListener, StateLayout.ClickListener {
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.operate)
	LinearLayout operate;
	@ViewInject(R.id.operate_text)
	TextView operate_text;
	@ViewInject(R.id.baseLayout)
	StateLayout baseLayout;
	
	@ViewInject(R.id.gridView1)
	GridViewForScrollView gridView1;
	@ViewInject(R.id.gridView2)
	GridViewForScrollView gridView2;
	private ServiceAdapter adapter1;
	private ServiceAdapter adapter2;
	private List<ServiceProject> list1;
	private List<ServiceProject> list2;
	@ViewInject(R.id.other)
	EditText other;
	
	/**
	 * Holds the last response to request 262; keys 0 and 1 hold the item lists for the first and
	 * second grid.
	 */
	private Map<Integer,List> map;
	/**
	 * Encoded selection from the caller: ids joined by commas, optionally followed by & and the
	 * free text.
	 */
	private String service_project;
	private final String SERVICE="http://api.store.example/shop/reg/service";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(this);
	}

	@Override
	public void initData() {
		service_project=getIntent().getBundleExtra("bundle").getString("service_project");
		title.setText("从事服务项目");
		operate.setVisibility(View.VISIBLE);
		operate_text.setText("完成");
		list1=new ArrayList<ServiceProject>();
		list2=new ArrayList<ServiceProject>();
		adapter1=new ServiceAdapter(this);
		adapter2=new ServiceAdapter(this);
		adapter1.setList(list1);
		adapter2.setList(list2);
		gridView1.setAdapter(adapter1);
		gridView2.setAdapter(adapter2);
		gridView1.setOnItemClickListener(this);
		gridView2.setOnItemClickListener(this);
		handler.sendEmptyMessage(1);
		baseLayout.setListener(this);
	}
	
	public void setData(){
		// Part 0 holds the ids and part 1, when present, the free text; e.g. "3,7&repair" marks
		// items 3 and 7 and puts repair in the text box.
		String[] serviceStr_arr=service_project.split("&");
		if(serviceStr_arr.length==0){
			
		}else{
			// Ids are matched by string equality against both lists, so an id in either grid is
			// marked; this method only adds selections and never clears them.
			String[] serviceId_arr=serviceStr_arr[0].split(",");
			//第一次赋值
			for(int i=0;i<list1.size();i++){
				for(int j=0;j<serviceId_arr.length;j++){
					if(list1.get(i).getService_id().equals(serviceId_arr[j])){
						list1.get(i).setIsSelect(true);
					}
				}
			}
			//第二次赋值
			for(int i=0;i<list2.size();i++){
				for(int j=0;j<serviceId_arr.length;j++){
					if(list2.get(i).getService_id().equals(serviceId_arr[j])){
						list2.get(i).setIsSelect(true);
					}
				}
			}
			//填写的其他项目
			if(serviceStr_arr.length>1){
				other.setText(serviceStr_arr[1]);
			}
			adapter1.notifyDataSetChanged();
			adapter2.notifyDataSetChanged();
		}
	}
	
	@OnClick(R.id.operate)
	public void operateClick(View view){
		StringBuffer serviceId_buffer=new StringBuffer();
		StringBuffer serviceName_buffer=new StringBuffer();
		//选择的项目
		for(int i=0;i<list1.size();i++){
			if(list1.get(i).getIsSelect()){
				// Each selected item adds its id and name with a trailing comma, in list1 then
				// list2 order.
				serviceId_buffer.append(list1.get(i).getService_id()+",");
				serviceName_buffer.append(list1.get(i).getName()+",");
			}
		}
		//选择的项目
		for(int i=0;i<list2.size();i++){
			if(list2.get(i).getIsSelect()){
				serviceId_buffer.append(list2.get(i).getService_id()+",");
				serviceName_buffer.append(list2.get(i).getName()+",");
			}
		}
		// The name buffer gets a comma in exactly the same iterations as the id buffer, so one
		// length check is enough to drop the trailing comma from both.
		if(serviceId_buffer.length()>0){
			serviceId_buffer.deleteCharAt(serviceId_buffer.length()-1);
			serviceName_buffer.deleteCharAt(serviceName_buffer.length()-1);
		}
		//其他项目
		if(!TextUtils.isEmpty(other.getText().toString().trim())){
			// Free text follows & in the id string but a comma in the name string: ids 3,7 named
			// A,B with text repair give "3,7&repair" and "A,B,repair"; with nothing selected they
			// give "&repair" and ",repair".
			serviceId_buffer.append("&"+other.getText().toString().trim());
			serviceName_buffer.append(","+other.getText().toString().trim());
		}
		Intent data=new Intent();
		data.putExtra("service_project", serviceId_buffer.toString());
		data.putExtra("str", serviceName_buffer.toString());
		setResult(RESULT_OK,data);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both grids share this listener, so the parent's view id decides which list and adapter
		// to update.
		switch (parent.getId()) {
		case R.id.gridView1:
			list1.get(position).setIsSelect(!list1.get(position).getIsSelect());
			adapter1.notifyDataSetChanged();
			break;
		case R.id.gridView2:
			list2.get(position).setIsSelect(!list2.get(position).getIsSelect());
			adapter2.notifyDataSetChanged();
			break;
		}
	}

	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				RequestHelper.init().executeRequest(ServiceProjectActivity.this, 262, SERVICE, ServiceProjectActivity.this);
				break;
			}
		}
	};

	@Override
	public void onDataSuccess(int type, int isNetwork, Object object) {
		switch (type) {
		case 262:
			if(object instanceof Map){
				map=(Map) object;
				// A list is replaced only when its key is present, so a missing key keeps that
				// grid's previous items.
				if(map.containsKey(0)){
					list1.clear();
					list1.addAll(map.get(0));
				}
				if(map.containsKey(1)){
					list2.clear();
					list2.addAll(map.get(1));
				}
				// setData must run after the lists are filled, because it marks items already held
				// in list1 and list2.
				setData();
				baseLayout.showContent();
			}else{
				baseLayout.showError();
				ToastUtil.show(this, object.toString());
			}
			break;
		}
		LoadingDialog.closeLoading();
	}

	@Override
	public void setOnErrorClick() {
		baseLayout.showLoading();
		// Retry shows the loading view and re-sends request 262, after which setData runs again on
		// the fresh lists.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onDataFailure(int action, String error) {
		baseLayout.showError();
		ToastUtil.show(this, getResources().getString(R.string.error_tip));
		LoadingDialog.closeLoading();
	}
}
