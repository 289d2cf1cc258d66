/*
 * Region picker that walks through up to three list levels (provinces, then cities, then
 * districts) and shows only one level at a time. Each level's data is requested by posting the
 * shared BaseModel on EventBus. onEventMainThread receives it and starts the network request, and
 * onDataSuccess refills the matching list according to the action value 257, 258 or 259. A
 * selection ends the screen by putting regions_id and a space-joined name into the launching
 * intent and calling setResult. The "type" value read from the caller's bundle decides two things:
 * whether synthetic "whole country" and "whole province" rows are added, and whether non-municipal
 * provinces go down to district level.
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
import com.torlatec.purchase.adapter.CityList2Adapter;
import com.torlatec.purchase.adapter.CityList3Adapter;
import com.torlatec.purchase.adapter.CityListAdapter;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.BaseModel;
import com.torlatec.purchase.model.City;
import com.torlatec.purchase.model.District;
import com.torlatec.purchase.model.Province;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName: CityActivity
 * @Description: 城市
 */
@ContentView(R.layout.activity_city)
public class CityActivity extends BaseActivity implements AdapterView.OnItemClickListener, ResponseCallBack {

	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.listView1)
	ListView listView1;
	@ViewInject(R.id.listView2)
	ListView listView2;
	@ViewInject(R.id.listView3)
	ListView listView3;
	/**
	 * Each adapter is bound once to the list below it; the lists are later only cleared and
	 * refilled, so the adapters keep seeing the same objects and only need notifyDataSetChanged.
	 */
	private CityListAdapter pAdapter;
	private CityList2Adapter cAdapter;
	private CityList3Adapter dAdapter;
	private List<Province> pList;
	private List<City> cList;
	private List<District> dList;
	private BaseModel model;
	/**
	 * Together these flags mark the visible level: isProvince true means provinces, isCity true
	 * means cities, and both false means districts.
	 */
	private boolean isProvince, isCity;

	public final String PROVINCE = "http://api.purchase.example/regions/province";
	/**
	 * CITY and DISTRICT are prefixes; the selected province or city id is appended to form the
	 * request URL.
	 */
	public final String CITY = "http://api.purchase.example/regions/city/";
	public final String DISTRICT = "http://api.purchase.example/regions/district/";

	// 0: 带“全国”“全省”选项; 1: 非直辖市可选择到区级
	private int rType = 0;

	// 当前省ID
	private String province_id;
	// 当前市ID
	private String city_id;
	/**
	 * Accumulates the chosen names separated by spaces, e.g. province "A", then city "B", becomes
	 * "A B"; backClick strips the last segment again.
	 */
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册事件总线对象
		EventBus.getDefault().register(this);
		// Registration must happen before initData, because initData posts the province request
		// and only registered subscribers receive it in onEventMainThread.
		initData(this);
	}

	//反注册事件总线对象
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the destroyed activity stops receiving
		// posted models.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initData() {
		isProvince = true;
		isCity = false;
		title.setText("选择城市");
		
		//从intent中获取打开该页面时的参数
		Intent intent=getIntent();
		// The caller must supply a "bundle" extra; getBundleExtra returns null when it is absent,
		// and the getInt call below would then throw.
		Bundle bundle=intent.getBundleExtra("bundle");
		
		//取出type参数
		rType =bundle.getInt("type",0);
		
		// 初始化集合
		pList = new ArrayList<Province>();
		cList = new ArrayList<City>();
		dList = new ArrayList<District>();
		
		// 初始化适配器,并绑定数据源
		pAdapter = new CityListAdapter(this);
		cAdapter = new CityList2Adapter(this);
		dAdapter = new CityList3Adapter(this);
				
		pAdapter.setList(pList);
		cAdapter.setList(cList);
		dAdapter.setList(dList);
		
		listView1.setAdapter(pAdapter);
		listView2.setAdapter(cAdapter);
		listView3.setAdapter(dAdapter);
		
		// 设置监听器
		listView1.setOnItemClickListener(this);
		listView2.setOnItemClickListener(this);
		listView3.setOnItemClickListener(this);
		
		// 异步请求数据
		model = new BaseModel();
		model.setAction(257);
		model.setMap(null);
		model.setUrl(PROVINCE);
		model.setFirst(5);
		//发送事件总线,该消息会由onEventMainThread接收
		EventBus.getDefault().post(model);
	}

	@Override
	public void backClick(View view) {
		// Back steps up one level: at provinces it closes the screen, at cities it shows the
		// province list again, and at districts it returns to the city list.
		if (isProvince)
			this.finish();
		else if (isCity) {
			isProvince = true;
			listView1.setVisibility(View.VISIBLE);
			listView2.setVisibility(View.GONE);
			listView3.setVisibility(View.GONE);
		}else{
			isProvince = false;
			isCity=true;
			// 去掉已追加的市名,回到省名
			this.name = this.name.substring(0, this.name.lastIndexOf(" "));
			listView1.setVisibility(View.GONE);
			listView2.setVisibility(View.VISIBLE);
			listView3.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent;
		// The id of the clicked list view decides the level being handled.
		switch (parent.getId()) {
		case R.id.listView1:
			// 点击省的item,请求市集合
			province_id = pList.get(position).getId();
			this.name = pList.get(position).getName();
			
			// 编号是00,则为"全国"
			if (province_id.equals("00")) {
				// 返回参数到调用的Activity中
				intent = getIntent();
				// 全国编号为00
				intent.putExtra("regions_id", province_id);
				intent.putExtra("name", pList.get(position).getName());
				this.setResult(RESULT_OK, intent);
				this.finish();
			} else if (rType != 1
					&& (province_id.equals("110000")
							|| province_id.equals("120000")
							|| province_id.equals("500000")
							|| province_id.equals("310000")
							|| province_id.equals("810000")
							|| province_id.equals("820000") || province_id
								.equals("710000"))) {//是北京、重庆、香港等直辖市
				// 返回
				intent = getIntent();
				intent.putExtra("regions_id", province_id);
				intent.putExtra("name", this.name);
				this.setResult(RESULT_OK, intent);
				this.finish();
			}else{
				isProvince=false;
				isCity=true;
				listView1.setVisibility(View.GONE);
				listView2.setVisibility(View.VISIBLE);
				listView3.setVisibility(View.GONE);
				
				// Reuses the shared model with action 258 and the province id appended to CITY;
				// the result fills cList through onDataSuccess.
				model.setAction(258);
				model.setUrl(CITY + province_id);
				EventBus.getDefault().post(model);
			}
			
			break;
		case R.id.listView2:
			
			// The city name is appended before branching, so every path below returns or moves on
			// with the combined "province city" name.
			this.name += (" " + cList.get(position).getName());
			
			// With rType 1, provinces outside the listed seven continue to district level, while
			// the listed ones return the chosen city's id.
			if (rType == 1) {
				city_id=cList.get(position).getId();
				if (!(province_id.equals("110000")//不是直辖市
						|| province_id.equals("120000")
						|| province_id.equals("500000")
						|| province_id.equals("310000")
						|| province_id.equals("810000")
						|| province_id.equals("820000") 
						|| province_id.equals("710000"))) {
					// 请求区集合
					isProvince = false;
					isCity = false;
					
					listView1.setVisibility(View.GONE);
					listView2.setVisibility(View.GONE);
					listView3.setVisibility(View.VISIBLE);
					
					model.setAction(259);
					model.setUrl(DISTRICT+city_id);
					EventBus.getDefault().post(model);
				} else {//是直辖市
					// 返回
					intent = getIntent();
					intent.putExtra("regions_id", city_id);
					intent.putExtra("name", this.name);
					this.setResult(RESULT_OK, intent);
					this.finish();
				}

			} else {// 返回市级编号
				// The synthetic "全省" row carries province_id as its id, so choosing it returns the
				// province id with a name such as "A 全省".
				intent = getIntent();
				intent.putExtra("regions_id", cList.get(position).getId());
				intent.putExtra("name", this.name);
				this.setResult(RESULT_OK, intent);
				this.finish();
			}
			break;
		case R.id.listView3:
			// District level always ends the selection, returning the district id and the full
			// three-part name.
			intent = getIntent();
			intent.putExtra("regions_id", dList.get(position).getId());
			this.name += (" " + dList.get(position).getName());
			intent.putExtra("name", this.name);
			this.setResult(RESULT_OK, intent);
			this.finish();
			break;
		}
		
	}

	/**
	 * 处理网络请求
	 * @param model
	 */
	public void onEventMainThread(BaseModel model){
		//弹出加载数据的对话框
		LoadingDialog.shwoLoading(this, null);
		
		// The loading dialog is shown for every posted model, but only actions 257 to 259 start a
		// request; onDataSuccess switches on the same three values and closes the dialog.
		switch (model.getAction()) {
		case 257:
		case 258:
		case 259:
			RequestHelper.init().executeRequest(this,model.getFirst(),model.getAction(),model.getUrl(),this);
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onDataSuccess(int type, int action, Object obj) {
		//判断返回数据是否正确
		if(obj instanceof List<?>){
			switch (type) {
			case 257://成功获取到省级行政区集合
				pList.clear();
				//如是“全国”，则加入“全国”选项，编号为00，如果“全国”选项被选中，则在intent中返回编号00
				if(rType==0){
					Province p=new Province();
					p.setId("00");
					p.setName("全国");
					pList.add(p);
				}
				pList.addAll((List<Province>)obj);
				pAdapter.notifyDataSetChanged();
				break;
			case 258://成功获取到市级行政区集合
				cList.clear();
				// With rType 0 a "全省" row is prepended whose id is the current province id,
				// letting the user pick the whole province.
				if(rType==0){//如是“全国”，则加入“全省”选项，编号为当前省的编号
					City c=new City();
					c.setId(province_id);
					c.setName("全省");
					cList.add(c);
				}
				cList.addAll((List<City>)obj);
				cAdapter.notifyDataSetChanged();
				break;
			case 259://成功获取到区级行政区集合
				dList.clear();
				dList.addAll((List<District>)obj);
				dAdapter.notifyDataSetChanged();
				break;
			}
		}else{
			ToastUtil.show(this, obj);
		}
		// Closes the dialog opened in onEventMainThread for successful responses of either shape.
		LoadingDialog.closeLoading();
	}

	@Override
	public void onDataFailure(int type, String obj) {
		LoadingDialog.closeLoading();
		ToastUtil.show(this,getResources().getString(R.string.error_tip));
	}

}
