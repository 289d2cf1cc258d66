/*
 * Shows the products of one category by hosting a fragment and sending its handler query strings.
 * Each query is a what=1 message whose text joins the category and sort part (paramenter) with the
 * filter part (paramenter2). The first query goes out in initView. Later queries come from the
 * sort buttons and from the filter screen's result, and each one resets the fragment's offset to 0
 * first. The layout toggle only changes the fragment's type and the icons.
 */
package com.torlatec.purchase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ProductGridAdapter.Type;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.fragment.ProductFragment;

@ContentView(R.layout.activity_product)
public class ProductActivity extends BaseActivity implements
		OnCheckedChangeListener {

	@ViewInject(R.id.content)
	LinearLayout content;
	@ViewInject(R.id.radioGroup)
	RadioGroup radioGroup;
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.operate_logo)
	ImageView operate_logo;
	@ViewInject(R.id.operate)
	LinearLayout operate;
	
	/**
	 * Read once from the launching intent and used in every query and in the filter screen's
	 * intent.
	 */
	private String category_id;
	private FragmentManager manager;
	private ProductFragment fragment;
	private Type type;
	/**
	 * Both start true, and each one flips after every click, so repeated clicks alternate between
	 * two sort_order values.
	 */
	private boolean sales, price;
	/**
	 * extra is the raw filter string returned by ScreenActivity and handed back to it on the next
	 * open; paramenter2 is the query rebuilt from it.
	 */
	private String paramenter,paramenter2,extra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	public void initView() {
		BaseApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		
		operate.setVisibility(View.VISIBLE);
		
		operate_logo.setBackgroundResource(R.drawable.product_list_icon);
		
		category_id = getIntent().getStringExtra("category_id");

		title.setText(getIntent().getStringExtra("category_name"));

		fragment = new ProductFragment();

		manager = getSupportFragmentManager();

		manager.beginTransaction().replace(R.id.content, fragment).commit();

		radioGroup.setOnCheckedChangeListener(this);
		
		// Starts as LINE_TWO, which matches the product_list_icon set above; operateClick relies
		// on this pairing.
		type = Type.LINE_TWO;
		
		price=true;
		sales=true;
		paramenter=paramenter2=extra="";
		
		Message msg=new Message();
		msg.what=1;
		paramenter="&category_id="+category_id;
		// paramenter2 is still empty here, so the first query is just "&category_id=<id>".
		msg.obj=paramenter+paramenter2;
		fragment.handler.sendMessage(msg);
	}

	@Override
	public void onBackPressed() {
		backClick(null);
	}

	@OnClick(R.id.back)
	public void backClick(View view) {
		// RESULT_OK makes ProductCategoryActivity reload its recent-category row when this screen
		// closes.
		setResult(RESULT_OK);
		finish();
	}
	
	@OnClick(R.id.operate)
	public void operateClick(View view)
	{
		// A type other than LINE_ONE or LINE_TWO changes nothing here but is still passed to the
		// fragment.
		if (type == Type.LINE_ONE) {//分两行显示
			type = Type.LINE_TWO;
			
			content.setBackgroundResource(R.color.grayish);
			
			operate_logo.setBackgroundResource(R.drawable.product_list_icon);
		}else if (type == Type.LINE_TWO) {// 分一行显示
			type = Type.LINE_ONE;
			
			content.setBackgroundResource(R.color.white);
		
			operate_logo.setBackgroundResource(R.drawable.product_grid_icon);
		}

		fragment.setType(type);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Message msg=new Message();
		fragment.offset=0;
		// Only radioButton1 sends a query here, dropping any sort; the other buttons are handled
		// by their @OnClick methods.
		switch (checkedId) {
		case R.id.radioButton1:
			msg.what=1;
			paramenter="&category_id="+category_id;
			msg.obj=paramenter+paramenter2;
			fragment.handler.sendMessage(msg);
			break;

		default:
			break;
		}
	}
	
	@OnClick(R.id.radioButton5)
	public void salesClick(View view)
	{
		Message msg=new Message();
		fragment.offset=0;
		msg.what=1;
		// With category 7 and sales true this sends "&category_id=7&sort_order=3"; the next click
		// sends sort_order=4.
		paramenter="&category_id="+category_id+"&sort_order="+(sales?"3":"4");
		msg.obj=paramenter+paramenter2;
		fragment.handler.sendMessage(msg);
		sales=!sales;
	}
	
	@OnClick(R.id.radioButton6)
	public void priceClick(View view)
	{
		Message msg=new Message();
		fragment.offset=0;
		msg.what=1;
		paramenter="&category_id="+category_id+"&sort_order="+(price?"1":"2");
		msg.obj=paramenter+paramenter2;
		fragment.handler.sendMessage(msg);
		price=!price;
	}
	
	@OnClick(R.id.radioButton7)
	public void click(View view)
	{
		Intent intent=new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(this, ScreenActivity.class);
		intent.putExtra("category_id", category_id);
		intent.putExtra("paramenter", extra);
		// The request code 257 is matched in onActivityResult.
		startActivityForResult(intent, 257);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case 257:
				fragment.offset=0;
				Message msg=new Message();
				extra=data.getStringExtra("paramenter");
				paramenter2="";
				StringBuffer buffer=new StringBuffer();
				// splits[0], the text before the first '&', is skipped. For
				// "&attr_value_id=5&attr_value_id=9&min=10" the result is paramenter2
				// "&min=10&attr_value_id=5,9".
				String[] splits=extra.split("&");
				for (int i = 1; i < splits.length; i++) {
					if (splits[i].contains("attr_value_id")) {
						buffer.append(splits[i].split("=")[1]+",");
					}else {
						paramenter2+="&"+splits[i];
					}
				}
				// Without this check, substring would fail on an empty buffer when no
				// attr_value_id part is present.
				if (buffer.length()>0) {
					paramenter2+="&attr_value_id="+buffer.substring(0,buffer.length()-1).toString();
				}
				msg.what=1;
				// paramenter keeps the last category and sort part, so the new filter is combined
				// with the current sort.
				msg.obj=paramenter+paramenter2;
				fragment.handler.sendMessage(msg);
				break;
			}
		}
	}
	
}
