/*
 * Shows the shop's collected products as a paged pull-to-refresh list, ten per page, and lets each
 * row add its product to the cart. Paging works through handler messages 1 and 2: message 1
 * fetches at offset times ten, and message 2 reloads page 0 with a loading dialog. Type 265
 * results replace or extend the list. A buy tap goes from the adapter to onClick, which stores the
 * row index and sends message 3. Message 3 posts the product's ids and minimum quantity to the
 * cart endpoint. When a type 273 response is an UpdateCart, the cached cart count grows by that
 * quantity.
 */
package com.torlatec.purchase.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlatec.annotations.ViewUtils;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.CollectProductAdapter;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Product;
import com.torlatec.purchase.model.UpdateCart;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * @ClassName: CollectProductActivity
 * @Description: 收藏的产品
 */
@ContentView(R.layout.activity_collect_product)
public class CollectProductActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, ResponseCallBack,
		StateLayout.ClickListener,View.OnClickListener {
	
	@ViewInject(R.id.baseLayout)
	StateLayout baseLayout; // 总布局
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.listView)
	PullToRefreshListView listView;
	private CollectProductAdapter adapter;
	private List<Product> list;
	private int offset;//分页坐标
	
	private String shop_id;
	
	//被的点击的加入购物车项的坐标
	private int curr_position;

	public final String COLLECTPRODUCT="http://api.purchase.example/shop/collect/product/";
	/**
	 * The cart URL is completed with the "app_id" value stored under "User" in preferences.
	 */
	private final String ADDCART="http://api.purchase.example/cart/";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		initData();
	}

	@Override
	protected void initData() {
		title.setText("收藏的产品");
		shop_id=UserHelper.init(this).getUserInfo().getShop_id();

		listView.setScrollingWhileRefreshingEnabled(false);
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");

		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

		// 设置事件监听
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		offset=0;

		list=new ArrayList<Product>();
		// This activity is also passed as the adapter's click listener, which is how buy taps
		// inside rows reach onClick.
		adapter=new CollectProductAdapter(CollectProductActivity.this,this);
		adapter.setList(list);
		listView.setAdapter(adapter);
		// 状态空间事件监听
		baseLayout.setListener(this);
		
		handler.sendEmptyMessage(1);
	}

	@Override
	public void backClick(View view) {
		this.setResult(RESULT_OK);
		this.finish();
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.isHeaderShown()) {// 下拉
			offset=0;
			handler.sendEmptyMessage(2);
		} else {// 上拉
			offset++;
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle=new Bundle();
		bundle.putString("product_id",list.get(position-1).getProduct_id());
		ActivityHelper.init(this).startActivity(ProductDetailedActivity.class,bundle);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy:
			// The buy view's tag must hold the Integer list index of its row.
			curr_position = (Integer) v.getTag();
			if (CommonHelper.with().isLogin(this)) {
				// Clearing a pending message 3 first keeps at most one queued add-to-cart request
				// during rapid taps.
				handler.removeMessages(3);
				handler.sendEmptyMessage(3);
			} else {
				ToastUtil.show(this, "请先登录");
			}
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onDataSuccess(int type,int from, Object obj) {
		listView.onRefreshComplete();
		LoadingDialog.closeLoading();
		switch (type) {
		case 265:
			if (obj instanceof List<?>) {
				// Page 0 replaces the data; a later empty page only toasts and keeps the loaded
				// items.
				if (offset == 0)// 刷新数据
					list.clear();
				else if (((List<?>) obj).size()<1)
					ToastUtil.show(this,"暂无更多数据");
				
				list.addAll((List<Product>) obj);
				
				if (list.size() > 0) {
					adapter.notifyDataSetChanged();
					baseLayout.showContent();
				} else {
					// Unlike the company list, the empty view here is shown without a custom
					// message.
					baseLayout.showEmpty();
				}
			} else {
				baseLayout.showError();
			}
			break;
		case 273:
			// Only an UpdateCart response counts as success; the cached count is stored as text,
			// e.g. cached "3" plus min_num "5" becomes "8".
			if (obj instanceof UpdateCart) {
				// 更新购物车缓存数量
				PreferencesHelper
						.getInstance(this)
						.setParam(
								"User",
								"cart_num",
								(Integer.parseInt(list.get(
										curr_position).getMin_num())
										+ Integer
												.parseInt(PreferencesHelper
														.getInstance(this)
														.getParam("User",
																"cart_num", "0")
														.toString())) + "");
				ToastUtil.show(this, "加入购物车成功");
			} else {
				// Any other response object is shown as a toast without changing the cached count.
				ToastUtil.show(this, obj);
			}
			break;
		}
	}

	@Override
	public void onDataFailure(int type,String obj) {
		// Used for every request type; a failed cart add keeps the loaded list on screen.
		listView.onRefreshComplete();
		if (type != 273)
			baseLayout.showError();
		LoadingDialog.closeLoading();
		 ToastUtil.show(this,getResources().getString(R.string.error_tip));
	}

	@Override
	public void setOnErrorClick() {
		baseLayout.showLoading();
		// Retry reloads the current page through message 1.
		handler.sendEmptyMessage(1);
	}
	
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://获取数据
				// Fetches the current page, e.g. offset 2 gives "…?&limit=10&offset=20".
				RequestHelper
						.init()
						.executeRequest(
								CollectProductActivity.this,
								265,
								COLLECTPRODUCT+shop_id
										+ "?&limit=10&offset="+(offset*10),
								CollectProductActivity.this);
				break;
			case 2://刷新数据
				// Always reloads page 0 with the extra value 8 and a loading dialog that the
				// response handlers close.
				RequestHelper
					.init()
					.executeRequest(
							CollectProductActivity.this,
							8,
							265,
							COLLECTPRODUCT+shop_id
									+ "?&limit=10&offset=0",
							CollectProductActivity.this);
				LoadingDialog.shwoLoading(CollectProductActivity.this, null);
				break;
			case 3://请求添加至购物车
				// The quantity sent is the product's minimum order number, the same value later
				// added to the cached cart count.
				Map<String,String> map=new HashMap<String, String>();
				map.put("factory_id", list.get(curr_position).getFactory_id());
				map.put("product_id", list.get(curr_position).getProduct_id());
				map.put("wholesale_id",
						list.get(curr_position).getWholesale_id());
				map.put("quantity", list.get(curr_position).getMin_num());
				map.put("shop_id", shop_id);

				RequestHelper
						.init()
						.executeRequest(
								CollectProductActivity.this,
								8,
								273,
								ADDCART
										+ PreferencesHelper.getInstance(
												CollectProductActivity.this)
												.getParam("User", "app_id", ""),
								map, CollectProductActivity.this);
				// The dialog is closed in onDataSuccess or onDataFailure once the cart response
				// arrives.
				LoadingDialog.shwoLoading(CollectProductActivity.this, null);
				break;
			}
		}
	};

}
