/*
 * A filter screen for a company search, with one region and one category. It receives a query
 * fragment ("parameter") and a "category:region" label ("name"), and parses both to set its
 * starting state. The value "00" marks a field with no filter. The region picker (CityActivity,
 * request 257) and the category picker (CategoryActivity, request 258) each update one id and its
 * label, and parameter() then rebuilds the fragment. Confirm returns the fragment and the label,
 * reset clears both fields to "00", and cancel closes without a result.
 */
package com.torlatec.purchase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlatec.purchase.base.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.core.view.activity.CityActivity;
import com.torlatec.purchase.utils.CommonUtil;

/**
 * 类说明：find company activity.
 * 
 */
@ContentView(R.layout.activity_find_company)
public class FindCompanyActivity extends BaseActivity {

	@ViewInject(R.id.title)
	TextView title;// title

	@ViewInject(R.id.regions_name)
	TextView regions_name;// regions_name

	@ViewInject(R.id.category_name)
	TextView category_name;// category_name
	
	/**
	 * Query fragment in the form parameter() builds, starting with '&' when not empty. It is
	 * returned unchanged on confirm.
	 */
	private String parameter;//parameter
	
	private String region_id;//地域id
	
	private String category_id;//分类id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 方法说明：init the view
	 * 
	 */
	@Override
	public void initView() {
		BaseApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		title.setText("筛选");
		parameter=getIntent().getStringExtra("parameter");
		// "00" is the no-filter value. parameter() leaves out any key whose id is "00", and a key
		// missing from the incoming fragment stays "00".
		region_id="00";
		category_id="00";
		// The "parameter" extra must not be null. For example, "&region_id=12&category_id=5"
		// splits into "", "region_id=12", "category_id=5"; the empty leading part matches neither
		// key.
		String[] parameters=parameter.split("&");
		for(int i=0;i<parameters.length;i++){
			// contains matches the key anywhere in the part, and the value taken is the piece
			// after the first '='.
			if(parameters[i].contains("region_id")){
				region_id=parameters[i].split("=")[1];
			}else if(parameters[i].contains("category_id")){
				category_id=parameters[i].split("=")[1];
			}
		}
		// Expected form is "category:region", for example "全部:全国", which shows both labels in
		// gray. A non-empty name must contain a colon, or index 1 does not exist.
		String name=getIntent().getStringExtra("name");
		if(!CommonUtil.isEmpty(name)){
			// Gray marks the default label and red marks a chosen one. The same color rule is used
			// in cleanClick and onActivityResult.
			if(name.split(":")[0].equals("全部")){
				category_name.setTextColor(getResources().getColor(R.color.gray));
			}else{
				category_name.setTextColor(getResources().getColor(R.color.red));
			}
			if(name.split(":")[1].equals("全国")){
				regions_name.setTextColor(getResources().getColor(R.color.gray));
			}else{
				regions_name.setTextColor(getResources().getColor(R.color.red));
			}
			category_name.setText(name.split(":")[0]);
			regions_name.setText(name.split(":")[1]);
		}
	}
	/**
	 * 方法说明：取消筛选
	 * @param v
	 */
	@OnClick(R.id.cancel)
	public void cancelClick(View v) {
		finish();
	}
	/**
	 * 方法说明：筛选重置
	 * @param v
	 */
	@OnClick(R.id.reset)
	public void cleanClick(View v) {
		// Clears the fragment directly instead of calling parameter(). This gives the same "" that
		// both ids at "00" would produce.
		parameter="";
		region_id="00";
		category_id="00";
		regions_name.setText("全国");
		regions_name.setTextColor(getResources().getColor(R.color.gray));
		category_name.setText("全部");
		category_name.setTextColor(getResources().getColor(R.color.gray));
	}
	/**
	 * 方法说明：确定筛选
	 * @param v
	 */
	@OnClick(R.id.confirm)
	public void confirmClick(View v) {
		Intent intent=new Intent();
		intent.putExtra("parameter", parameter);
		// Rebuilt from the shown labels in the "category:region" form that initView parses when
		// the screen opens again.
		intent.putExtra("name", category_name.getText().toString()+":"+regions_name.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Builds the query fragment with a leading '&', ready to append. For example, region 12 with
	 * category "00" gives "&region_id=12", and both "00" give "".
	 */
	public void parameter(){
		// The four branches cover every combination, so parameter is always reassigned. Both ids
		// must be non-null, since equals is called on each.
		if(!region_id.equals("00")&&!category_id.equals("00")){
			parameter="&region_id="+region_id+"&category_id="+category_id;
		}else if(!region_id.equals("00")&&category_id.equals("00")){
			parameter="&region_id="+region_id;
		}else if(region_id.equals("00")&&!category_id.equals("00")){
			parameter="&category_id="+category_id;
		}else if(region_id.equals("00")&&category_id.equals("00")){
			parameter="";
		}
	}
	
	/**
	 * 方法说明：选择分类
	 * @param v
	 */
	@OnClick(R.id.category)
	public void categoryClick(View v) {
		Intent intent=new Intent();
		intent.setClass(this, CategoryActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, 258);
	}
	/**
	 * 方法说明：选择城市
	 * @param v
	 */
	@OnClick(R.id.regions)
	public void regionsClick(View v) {
		Intent intent=new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(this, CityActivity.class);
		startActivityForResult(intent, 257);
	}
	/**
	 * 方法说明：筛选设置返回相应的名字
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 257:
				// A returned region is always shown in red. There is no "00" check here, unlike
				// the category branch below.
				region_id=data.getStringExtra("region_id");
				regions_name.setText(data.getStringExtra("name"));
				regions_name.setTextColor(getResources().getColor(R.color.red));
				break;
			case 258:
				category_id = data.getStringExtra("category_id");
				// A returned "00" from the category picker means all categories, so the label
				// resets to 全部 in gray.
				if (!category_id.equals("00")) {
					category_name.setTextColor(getResources().getColor(R.color.red));
					category_name.setText(data.getStringExtra("category_name"));
				} else {
					category_name.setTextColor(getResources().getColor(R.color.gray));
					category_name.setText("全部");
				}
				break;
			default:
				break;
			}
			// Runs after either pick, so the fragment that confirm returns matches the current
			// ids.
			parameter();
		}
	}

}
