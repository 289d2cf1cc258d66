/*
 * Shows a grid of product categories fetched over the network, and above it a row of recently
 * opened categories read from a local SQLite table named "category". Opening a category from the
 * grid first records it in that table on a worker thread, then starts ProductActivity. A
 * successful return from ProductActivity rereads the table and rebuilds the row. Database reads
 * run on the executor and hand the result to the main-thread handler as message 2. The network
 * result arrives through DataCallBack under request type 260.
 */
package com.torlatec.purchase.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ProductCategoryAdapter;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.Category;
import com.torlatec.purchase.dataBase.OperateSQLiteHelper;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品类别
 * 
 */
@ContentView(R.layout.activity_product_category)
public class ProductCategoryActivity extends BaseActivity implements
		OnItemClickListener, DataCallBack {

	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.gridView)
	GridView gridView;
	@ViewInject(R.id.category)
	LinearLayout category;
	@ViewInject(R.id.content)
	LinearLayout content;

	ProductCategoryAdapter adapter;
	List<Category> categoryList;
	/**
	 * Holds the recent categories in the table's "time desc" query order. It is filled on a worker
	 * thread and read on the main thread after message 2.
	 */
	List<Category> categoryCache;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Request type 260 is the value onDataSuccess checks before replacing the grid's list.
			case 1://获取产品分类
				GetDataHelper.getData(ProductCategoryActivity.this,
						260, false,
						"http://api.mall.example/shop/product/category",ProductCategoryActivity.this);
				break;
			case 2://显示缓存的目录数据
				// When the cache is empty, the row and its old views are left as they were.
				if (categoryCache.size()>=1) {
					category.setVisibility(View.VISIBLE);
					
					// The old buttons are cleared first, so reloading after each return does not
					// duplicate them.
					content.removeAllViews();
					for (int i = 0; i < categoryCache.size(); i++) {
						content.addView(makeTextView(i));
					}
				}
				break;
			}
		};
	};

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

		title.setText("产品分类");

		adapter = new ProductCategoryAdapter(this);

		categoryList = new ArrayList<Category>();
		adapter.setCategorieList(categoryList);

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(this);
		
		categoryCache = new ArrayList<Category>();
		
		// The table read runs in the background while the network request is queued. The loading
		// dialog is closed only in onDataSuccess or onDataError.
		findCategory();
		
		handler.sendEmptyMessage(1);
		
		LoadingDialog.shwoLoading(this, null);
	}

	/**
	 * 获取数据
	 */
	public void findCategory() {
		CommonUtil.getExecutorService().execute(new Runnable() {

			@Override
			public void run() {
				categoryCache.clear();
				Cursor cursor = OperateSQLiteHelper.getInit(
						ProductCategoryActivity.this).queryData(
						"category", "time desc");
				if (cursor!=null&&cursor.getCount()>0) {
					cursor.moveToFirst();
					do {
						Category category=new Category();
						category.setCategory_id(cursor.getString(cursor.getColumnIndex("category_id")));
						category.setCategory_name(cursor.getString(cursor.getColumnIndex("category_name")));
						categoryCache.add(category);
					} while (cursor.moveToNext());
				}
				if (cursor!=null) {
					cursor.close();
				}
				// Sent even when nothing was found, so the handler makes the empty-cache decision.
				handler.sendEmptyMessage(2);
			}
		});
	}

	/**
	 * 添加目录
	 */
	public void insert(final Category category) {
		CommonUtil.getExecutorService().execute(new Runnable() {

			@Override
			public void run() {
				// With five or more cached entries, the last one in time-desc order is deleted
				// before inserting. This keeps the table near five rows; categoryCache itself is
				// not updated until findCategory runs again.
				if (categoryCache.size()>=5) {
					OperateSQLiteHelper.getInit(ProductCategoryActivity.this).deleteData("category", "category_id"+"=?", categoryCache.get(categoryCache.size()-1).getCategory_id());
				}
				ContentValues values = new ContentValues();
				values.put("category_id", category.getCategory_id());
				values.put("category_name", category.getCategory_name());
				// Stored as a millisecond string, which the "time desc" ordering is applied to.
				values.put("time", ""+System.currentTimeMillis());
				OperateSQLiteHelper.getInit(ProductCategoryActivity.this)
						.insertData("category",
								"category_id", values);
			}
		});
	}

	/**
	 * 创建按钮
	 */
	public TextView makeTextView(int i) {
		TextView textView = new TextView(this);
		textView.setBackgroundResource(R.drawable.text_frame_shape);
		textView.setText(categoryCache.get(i).getCategory_name());
		textView.setTextColor(getResources().getColor(R.color.blue));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setPadding(CommonUtil.dip2pix(10), CommonUtil.dip2pix(5),
				CommonUtil.dip2pix(10), CommonUtil.dip2pix(5));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.rightMargin = CommonUtil.dip2pix(10);
		textView.setLayoutParams(params);
		
		// The tag is the button's index into categoryCache, read back in the click listener.
		textView.setTag(i);
		
		textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				int position=(Integer) view.getTag();
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(ProductCategoryActivity.this,
						ProductActivity.class);
				intent.putExtra("category_name", categoryCache.get(position)
						.getCategory_name());
				intent.putExtra("category_id", categoryCache.get(position)
						.getCategory_id());
				// Unlike a grid click, this does not call insert, so the category's stored time is
				// not refreshed. Code 257 still triggers a reload on return.
				startActivityForResult(intent, 257);
			}
		});
		
		return textView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Queued before the launch; the write runs in the background, and the row is reread only
		// when ProductActivity returns RESULT_OK.
		insert(categoryList.get(position));
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(this, ProductActivity.class);
		intent.putExtra("category_name", categoryList.get(position)
				.getCategory_name());
		intent.putExtra("category_id", categoryList.get(position)
				.getCategory_id());
		startActivityForResult(intent, 257);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 257:
				findCategory();
				break;
			}
		}
	}

	@OnClick(R.id.back)
	public void backClick(View view) {
		finish();
	}

	@Override
	public void onDataSuccess(int type, int isNetwork, Object object) {
		// Any non-list result is shown as a toast. A list under a type other than 260 is ignored,
		// and the dialog is closed in every case.
		if (object instanceof List) {
			switch (type) {
			case 260:
				categoryList.clear();
				
				categoryList.addAll((List<Category>) object);
				
				adapter.notifyDataSetChanged();
				break;
			}
		}else {
			ToastUtil.show(this, object);
		}
		
		LoadingDialog.closeLoading();
	}

	@Override
	public void onDataError(int type, String error) {
		LoadingDialog.closeLoading();
		// Falls back to the error_tip string when the error text is empty.
		ToastUtil.show(this, CommonUtil.isEmpty(error)?getResources().getString(R.string.error_tip):error);
	}
}
