/*
 * Lists products in a pull-to-refresh grid that pages in both directions, driven through the
 * default EventBus. Pulls, error retries and buy clicks each post a ProductModel.
 * onEventMainThread turns it into a request: action 265 loads a product page and action 273 adds
 * an item to the cart. onDataSuccess then replaces or extends the list and switches the
 * StateLayout between content, empty and error. Any ProductModel posted on the default bus while
 * the view exists is handled, and offset, fixed_parameter and curr_position carry state between
 * calls.
 */
package com.torlatec.purchase.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ProductAdapter;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.activity.ProductDetailedActivity;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Product;
import com.torlatec.purchase.model.ProductModel;
import com.torlatec.purchase.model.UpdateCart;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品列表
 */
public class ProductFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<GridView>,
		AdapterView.OnItemClickListener, ResponseCallBack, StateLayout.ClickListener, View.OnClickListener {

	@ViewInject(R.id.baseLayout)
	StateLayout baseLayout;
	@ViewInject(R.id.gridView)
	PullToRefreshGridView gridView;

	private ProductAdapter adapter;
	/**
	 * A page index, not an item index: the URL asks for 10 items starting at offset*10, so offset
	 * 2 starts at item 20.
	 */
	public int offset;

	private List<Product> list;
	/**
	 * Taken from the last 265 event and reused by pull-to-refresh and error retry. It is appended
	 * directly after the offset, so it must carry its own "&" separators.
	 */
	private String fixed_parameter; // 固定参数
	private String shop_id;
	/**
	 * Set by a buy click and read again when the cart response arrives, to add that item's minimum
	 * quantity to the stored cart count.
	 */
	private int curr_position;

	private final String PRODUCT = "http://api.store.example/shop/product";
	private final String ADDCART = "http://api.store.example/cart/";

	public ProductFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product, container, false);
		// Registered with the view and unregistered in onDestroyView, so events are only delivered
		// while the grid exists.
		EventBus.getDefault().register(this);
		initData(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initData() {
		offset = 0;
		gridView.setScrollingWhileRefreshingEnabled(false);
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		gridView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		gridView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		gridView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		gridView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		gridView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
		gridView.setOnRefreshListener(this);
		gridView.setOnItemClickListener(this);

		list = new ArrayList<Product>();
		adapter = new ProductAdapter(getActivity(), this);
		adapter.setList(list);
		gridView.setAdapter(adapter);
		baseLayout.setListener(this);
		// Read once here and then sent as shop_id with each add-to-cart request.
		shop_id = UserHelper.init(getActivity()).getUserInfo().getShop_id();
	}

	public void setType(ProductAdapter.Type type) {
		// Detaching and reattaching the adapter makes the grid rebuild its item views for the new
		// layout. A type other than LINE_ONE or LINE_TWO leaves the column count unchanged.
		gridView.setAdapter(null);
		gridView.setAdapter(adapter);
		if (type == ProductAdapter.Type.LINE_ONE) {
			gridView.getRefreshableView().setNumColumns(1);
			adapter.setType(ProductAdapter.Type.LINE_ONE);
		} else if (type == ProductAdapter.Type.LINE_TWO) {
			gridView.getRefreshableView().setNumColumns(2);
			adapter.setType(ProductAdapter.Type.LINE_TWO);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		ProductModel productModel = new ProductModel();
		productModel.setAction(265);
		productModel.setParamenter(fixed_parameter);
		// A header pull reloads page 0 with 8 as the first value. A footer pull advances offset
		// before posting, so the event carries the next page, with 5 as the first value.
		if (gridView.isHeaderShown()) {
			productModel.setOffset(0);
			productModel.setFirst(8);
		} else {
			offset++;
			productModel.setOffset(offset);
			productModel.setFirst(5);
		}
		EventBus.getDefault().post(productModel);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putString("product_id", list.get(position).getProduct_id());
		ActivityHelper.init(getActivity()).startActivity(ProductDetailedActivity.class, bundle);
	}

	public void onEventMainThread(ProductModel productModel) {
		switch (productModel.getAction()) {
		case 265:
			// A negative offset keeps the current page. For example, offset 3 builds
			// "?limit=10&offset=30" followed by fixed_parameter.
			if (productModel.getOffset() >= 0) {
				offset = productModel.getOffset();
			}
			fixed_parameter = productModel.getParamenter();
			RequestHelper.init().executeRequest(
					this,
					productModel.getFirst(),
					productModel.getAction(),
					PRODUCT + "?limit=10&offset=" + offset
							* 10 + fixed_parameter, this);
			break;
		case 273:
			RequestHelper.init().executeRequest(this, productModel.getFirst(), productModel.getAction(),
					productModel.getUrl(), productModel.getMap(), this);
			// The dialog covers only the cart request; both response callbacks close it.
			LoadingDialog.shwoLoading(getActivity(), null);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy:
			// The buy view's tag must hold the Integer position of its item; any other tag makes
			// this cast throw.
			curr_position = (Integer) v.getTag();
			if (!CommonHelper.with().isLogin(getActivity())) {
				ToastUtil.show(getActivity(), "请先登录");
			} else {
				Map<String, String> mParams = new HashMap<String, String>();
				mParams.put("factory_id", list.get(curr_position).getFactory_id());
				mParams.put("product_id", list.get(curr_position).getProduct_id());
				mParams.put("wholesale_id", list.get(curr_position).getWholesale_id());
				// The item's minimum order number is used as the quantity added.
				mParams.put("quantity", list.get(curr_position).getMin_num());
				mParams.put("shop_id", shop_id);
				// 添加购物车
				ProductModel productModel = new ProductModel();
				productModel.setFirst(8);
				productModel.setMap(mParams);
				productModel.setAction(273);
				// The cart URL ends with the app_id stored under "User", or with nothing if that
				// key is unset.
				productModel.setUrl(ADDCART
						+ PreferencesHelper.getInstance(getActivity()).getParam(
								"User", "app_id", ""));
				EventBus.getDefault().post(productModel);
			}
			break;
		}
	}

	@Override
	public void onDataSuccess(int action, int from, Object object) {
		// Both completion calls run first for every action, so a cart response also ends any
		// refresh animation.
		gridView.onRefreshComplete();
		LoadingDialog.closeLoading();
		switch (action) {
		case 265:
			if (object instanceof List) {
				// Page 0 replaces the list. Later pages append, and an empty later page only shows
				// a toast. An empty list after page 0 switches to the empty state.
				if (offset == 0) {
					list.clear();
				} else {
					if (((List<Product>) object).size() < 1)
						ToastUtil.show(getActivity(), "暂无更多数据");
				}
				list.addAll((List<Product>) object);
				if (list.size() > 0) {
					adapter.notifyDataSetChanged();
					if (offset == 0)
						gridView.getRefreshableView().smoothScrollToPosition(0);
					baseLayout.showContent();
				} else {
					baseLayout.showEmpty();
				}
			} else {
				baseLayout.showError();
			}
			break;
		case 273:
			if (object instanceof UpdateCart) {
				// Adds the item's minimum number to the stored cart_num string, e.g. stored "3"
				// plus min_num "5" stores "8"; MeFragment reads this value for its badge.
				PreferencesHelper
						.getInstance(getActivity())
						.setParam(
								"User",
								"cart_num",
								(Integer.parseInt(list.get(curr_position).getMin_num())
										+ Integer.parseInt(PreferencesHelper.getInstance(getActivity())
												.getParam("User", "cart_num",
														"0").toString())) + "");
				ToastUtil.show(getActivity(), "加入购物车成功");
			} else {
				ToastUtil.show(getActivity(), object);
			}
			break;
		}
	}

	@Override
	public void onDataFailure(int action, String error) {
		gridView.onRefreshComplete();
		LoadingDialog.closeLoading();
		// A failed product list request switches the grid to the error state.
		if (action == 265)
			baseLayout.showError();
		ToastUtil.show(getActivity(), getResources().getString(R.string.error_tip));
	}

	@Override
	public void setOnErrorClick() {
		// Retrying from the error state reloads page 0 with the current filter and shows the
		// loading state until the response arrives.
		ProductModel productModel = new ProductModel();
		productModel.setAction(265);
		productModel.setOffset(0);
		productModel.setFirst(5);
		productModel.setParamenter(fixed_parameter);
		EventBus.getDefault().post(productModel);
		baseLayout.showLoading();
	}
}
