/*
 * Shows the signed-in shop's cart as an expandable list where each group is a BusinessInfo and
 * each child one of its ProductInfo items, with per-item and per-group selection, a select-all
 * box, a total of the selected items, an edit mode and a checkout button. Network work goes
 * through the handler: message 1 loads the cart, 2 changes a quantity and 3 deletes, and the
 * answers arrive in onDataSuccess under action codes 281, 512 and 1. The arrays state and group
 * follow the shape of list and must be rebuilt by init or updateView whenever list changes shape,
 * because getAmount, the click handlers and checkout all index them by the same positions. The
 * cart count is saved to preferences and shown on MainActivity's badge.
 */
package com.torlatec.purchase.core.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.ShoppingAdapter;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.activity.ApplyOrderActivity;
import com.torlatec.purchase.core.activity.LoginActivity;
import com.torlatec.purchase.core.activity.MainActivity;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.BusinessInfo;
import com.torlatec.purchase.model.Post;
import com.torlatec.purchase.model.ProductInfo;
import com.torlatec.purchase.model.UpdateCart;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ExpandableListView>, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, StateLayout.ClickListener,ResponseCallBack {
	@ViewInject(R.id.baseLayout)
	StateLayout baseLayout; 
	@ViewInject(R.id.listView)
	PullToRefreshExpandableListView listView;
	@ViewInject(R.id.back)
	LinearLayout back;
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.operate)
	LinearLayout operate;
	@ViewInject(R.id.operate_text)
	TextView operate_text;
	@ViewInject(R.id.checkBox)
	CheckBox checkBox;
	@ViewInject(R.id.amount)
	TextView amount;
	
	private ShoppingAdapter adapter;//适配器
	private List<BusinessInfo> list;//产品列表集合
	/**
	 * Selection flags: state[i][j] is true when product j of group i is selected; sized from list
	 * in init and updateView.
	 */
	private boolean[][] state;//产品状态集合
	/**
	 * group[i] is true when group i counts as fully selected; setNum checks the select-all box
	 * only when every entry is true.
	 */
	private boolean[] group;//分组状态集合
	/**
	 * Quantity requested by the last message 2 (arg1), kept so the 512 answer can apply it to the
	 * product.
	 */
	private int num;//产品数量
	private final String PRODUCTCART="http://api.store.example/cart/product/";//获取产品集合
	private final String UPDATECART="http://api.store.example/cart/";//修改产品数量
	private final String DELETECART="http://api.store.example/cart/delete/";//删除产品集合
	private String app_id;
	private String shop_id;
	/**
	 * Position from message 2 in the form "group:child", parsed again when the 512 answer arrives;
	 * "1:3" means product 3 of group 1.
	 */
	private String updatePosition;
	private boolean is_delete;//是否是删除状态
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_shopping, container,false);
		initData(this, view);
		return view;
	}

	@Override
	public void initData() {
		// Shows the cached cart count before the cart loads; counts above 99 show as "99+".
		String cart_num=PreferencesHelper.getInstance(getActivity()).getParam("User", "cart_num", "").toString();
		if (!TextUtils.isEmpty(cart_num)&&Integer.parseInt(cart_num)>0) {
			((MainActivity)getActivity()).badge.show();
			((MainActivity)getActivity()).badge.setText(Integer.parseInt(cart_num)>99?"99+":cart_num);
		}
		app_id=PreferencesHelper.getInstance(getActivity()).getParam("User", "app_id", "").toString();
		shop_id=UserHelper.init(getActivity()).getUserInfo().getShop_id();
		back.setVisibility(View.GONE);
		title.setText("购物车");
		operate.setVisibility(View.VISIBLE);
		operate_text.setText("编辑");
		ViewGroup.LayoutParams params=checkBox.getLayoutParams();
		// Makes the select-all box a square whose side is the screen-scaled length for 20.
		params.width=params.height=ScreenHelper.init(getActivity()).getBestLength(20);
		
		// Refresh is only by pulling from the top, and the list cannot scroll while it refreshes.
		listView.setScrollingWhileRefreshingEnabled(false);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		listView.getRefreshableView().setGroupIndicator(null);
		
		adapter=new ShoppingAdapter(getActivity(), handler);
		list=new ArrayList<BusinessInfo>();
		is_delete=false;
		adapter.setList(list);
		adapter.setIs_delete(is_delete);
		// Runs with the empty list so state and group exist as zero-length arrays before any load
		// or click uses them.
		init();
		listView.getRefreshableView().setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.getRefreshableView().setOnChildClickListener(this);
		listView.getRefreshableView().setOnGroupClickListener(this);
		baseLayout.setListener(this);
		// Without a shop id, login opens with request code 257, and onActivityResult loads the
		// cart once it returns OK with a shop id.
		if (TextUtils.isEmpty(shop_id)) {
			Intent intent=new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(getActivity(), LoginActivity.class);
			Bundle bundle=new Bundle();
			bundle.putInt("type", 0);
			intent.putExtra("bundle", bundle);
			startActivityForResult(intent, 257);
		}else {
			handler.sendEmptyMessage(1);
		}
		
	}
	
	/**
	 * @function 初始化状态集合
	 */
	public void init(){
		// Expands every group and marks every group and product selected, so after a load the
		// total and checkout cover the whole cart; the arrays are passed to the adapter so rows
		// draw the same flags.
		state=null;
		state=new boolean[list.size()][];
		group=new boolean[list.size()];
		for (int i = 0; i <list.size(); i++) {
			listView.getRefreshableView().expandGroup(i);
			group[i]=true;
			state[i]=new boolean[list.get(i).getList().size()];
			for (int j = 0; j < list.get(i).getList().size(); j++) {
				state[i][j]=true;
			}
		}
		getAmount();
		checkBox.setChecked(true);
		adapter.setState(state,group);
	}
	
	/**
	 * @function 获取购物车物品数量
	 */
	public void getCartNum(){
		int cart_num=0;
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getList().size(); j++) {
				// Sums quantities over all products, selected or not; quantities 3 and 120 give
				// 123, shown as "99+", and a total of 0 hides the badge.
				cart_num+=Integer.parseInt(list.get(i).getList().get(j).getProduct_num());
			}
		}
		PreferencesHelper.getInstance(getActivity()).setParam("User", "cart_num", cart_num+"");
		if (cart_num>0) {
			((MainActivity)getActivity()).badge.show();
			((MainActivity)getActivity()).badge.setText(cart_num>99?"99+":cart_num+"");
		}else {
			((MainActivity)getActivity()).badge.hide();
		}
	}
	/**
	 * @function 设置全选状态
	 */
	public void setNum() {
		getAmount();
		// An empty cart always leaves the select-all box unchecked; otherwise it stays checked
		// only if no group flag is false.
		if (group.length>0) {
			checkBox.setChecked(true);
			for (int i = 0; i < group.length; i++) {
				if (!group[i]) {
					checkBox.setChecked(false);
				}
			}
		}else {
			checkBox.setChecked(false);
		}
	}
	
	/**
	 * @function 获取选中产品总额
	 */
	public void getAmount(){
		double b=0;
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getList().size(); j++) {
				// Adds quantity times price for selected products only; 2 at 15.5 plus 1 at 4
				// gives 35.0. A quantity that is not an integer makes parseInt throw.
				if (state[i][j]) {
					b+=Integer.parseInt(list.get(i).getList().get(j).getProduct_num())*Double.parseDouble(list.get(i).getList().get(j).getProduct_price());
				}
			}
		}
		amount.setText("￥ "+CommonHelper.with().formatDigital(b));
	}
	/**
	 * @function 更新界面
	 * @param cart_ids 
	 */
	public void updateView(String cart_ids) {
		// Removes every product whose cart id equals cart_ids exactly, stepping j back after a
		// removal; a group left empty is removed, i steps back and the inner loop ends so the next
		// group is checked at the same index.
		for (int i = 0; i < list.size(); i++) {
			List<ProductInfo> child=list.get(i).getList();
			for (int j = 0; j < child.size(); j++) {
				if (child.get(j).getCart_id().equals(cart_ids)) {
					child.remove(j);
					j--;
					if (child.size()<1) {
						list.remove(i);
						i--;
						break;
					}
				}
			}
		}
		// After a delete the arrays are rebuilt all false, so nothing stays selected; the adapter
		// is reattached and each group expanded again.
		state=null;
		state=new boolean[list.size()][];
		for (int i = 0; i < list.size(); i++) {
			state[i]=new boolean[list.get(i).getList().size()];
		}
		group=new boolean[list.size()];
		adapter.setState(state, group);
		setNum();
		listView.getRefreshableView().setAdapter(adapter);
		for (int i = 0; i < list.size(); i++) {
			listView.getRefreshableView().expandGroup(i);
		}
		if (list.size()<1) {
			baseLayout.showEmpty("购物车空空如也");
		}
	}
	/**
	 * 全选
	 * @param v
	 */
	@OnClick(R.id.checkBox)
	public void CheckClick(View v){
		// The click has already toggled the box, so its new checked state is copied to every group
		// and product before the total is redone.
		for (int i = 0; i < state.length; i++) {
			group[i]=((CheckBox)v).isChecked();
			for (int j = 0; j < state[i].length; j++) {
				state[i][j]=((CheckBox)v).isChecked();
			}
		}
		
		setNum();
		adapter.notifyDataSetChanged();
	}
	/**
	 * @function 编辑
	 * @param v 
	 */
	@OnClick(R.id.operate)
	public void operateClick(View v){
		// Switches edit mode; the label reads "完成" while deleting and "编辑" otherwise, and the
		// adapter decides how rows change.
		is_delete=!is_delete;
		if (is_delete) {
			operate_text.setText("完成");
		}else {
			operate_text.setText("编辑");
		}
		adapter.setIs_delete(is_delete);
		adapter.notifyDataSetChanged();
	}
	/**
	 * @function 去结算
	 * @param v
	 */
	@OnClick(R.id.settlement)
	public void settlementClick(View v){
		List<BusinessInfo> businessList = new ArrayList<BusinessInfo>();
		businessList.clear();
		// Copies each group with only its selected products; amount and total_quantity are copied
		// from the whole group, not the selection.
		for (int i = 0; i < list.size(); i++) {
			BusinessInfo businessInfo = new BusinessInfo();
			businessInfo.setAmount(list.get(i).getAmount());
			businessInfo.setFactory_id(list.get(i).getFactory_id());
			businessInfo.setFactory_name(list.get(i).getFactory_name());
			businessInfo.setFactory_tel(list.get(i).getFactory_tel());
			businessInfo.setTotal_quantity(list.get(i).getTotal_quantity());
			List<ProductInfo> productList = new ArrayList<ProductInfo>();
			for (int j = 0; j < list.get(i).getList().size(); j++) {
				ProductInfo productInfo = list.get(i).getList().get(j);
				if (state[i][j]) {
					productList.add(productInfo);
				}
			}
			businessInfo.setList(productList);
			businessList.add(businessInfo);
		}
		// Drops groups with nothing selected, stepping i back after each removal so the next group
		// is not skipped.
		for (int i = 0; i < businessList.size(); i++) {
			if (businessList.get(i).getList().size() < 1) {
				businessList.remove(i);
				i--;
			}
		}
		if (businessList.size() < 1) {
			ToastUtil.show(getActivity(), "请选择需要结帐的产品");
		}else {
			Intent intent=new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(getActivity(), ApplyOrderActivity.class);
			Bundle bundle=new Bundle();
			// The selected groups go to ApplyOrderActivity under "order" with request code 257, so
			// a successful checkout reloads the cart the same way as a login.
			bundle.putSerializable("order", (Serializable)businessList);
			intent.putExtra("bundle", bundle);
			startActivityForResult(intent, 257);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == getActivity().RESULT_OK) {
			switch (requestCode) {
			// Login and checkout share code 257; on OK the shop id is read again and the cart
			// reloads only when it is set.
			case 257:
				shop_id=UserHelper.init(getActivity()).getUserInfo().getShop_id();
				if (!TextUtils.isEmpty(shop_id)) {
					handler.sendEmptyMessage(1);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * @function 下拉刷新数据
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// Only the top header triggers a reload, matching the pull-from-start mode.
		if (refreshView.isHeaderShown()) {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * @function 点击产品 操作状态
	 * @param parent 
	 * @param v
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		CheckBox checkBox=(CheckBox) v.findViewById(R.id.checkBox);
		checkBox.toggle();
		state[groupPosition][childPosition]=checkBox.isChecked();
		// If the group was not fully selected, it becomes so once every product is selected (3
		// products with 2 selected, clicking the third gives num 3); if it was, the click can only
		// unselect, so the flag clears.
		if (!group[groupPosition]) {
			int num=0;
			for (int i = 0; i < state[groupPosition].length; i++) {
				if (state[groupPosition][i]) {
					num++;
				}
			}
			if (num==state[groupPosition].length) {
				group[groupPosition]=true;
			}
		}else {
			group[groupPosition]=false;
		}
		setNum();
		adapter.notifyDataSetChanged();
		// Returning true marks the click as handled, so the list does no default handling of it.
		return true;
	}

	/**
	 * @function 点击分组 操作状态
	 * @param parent
	 * @param v
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		CheckBox checkBox=(CheckBox) v.findViewById(R.id.checkBox);
		checkBox.toggle();
		// Sets the group and all its products to the toggled state; returning true marks the click
		// as handled, so the group does not collapse or expand.
		group[groupPosition]=checkBox.isChecked();
		boolean[] states=state[groupPosition];
		for (int i = 0; i < states.length; i++) {
			state[groupPosition][i]=checkBox.isChecked();
		}
		setNum();
		adapter.notifyDataSetChanged();
		return true;
	}

	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// Message 2 carries the "group:child" string in obj and the new quantity in arg1;
			// message 3 carries a ready-made parameter map in obj.
			Map<String, String> map = new HashMap<String, String>();
			switch (msg.what) {
			case 1:
				// Message 1: loads the cart for this app and shop, answered under action 281.
				RequestHelper.init().executeRequest(ShoppingFragment.this, 281, PRODUCTCART+ app_id+"?shop_id="+shop_id, ShoppingFragment.this);
				break;
			case 2:
				updatePosition = msg.obj.toString();
				map.put("cart_id", list.get(Integer.parseInt(updatePosition.split(":")[0])).getList().get(Integer.parseInt(updatePosition.split(":")[1])).getCart_id());
				map.put("wholesale_id", list.get(Integer.parseInt(updatePosition.split(":")[0])).getList().get(Integer.parseInt(updatePosition.split(":")[1])).getWholesale());
				num = msg.arg1;
				map.put("quantity", num + "");
				map.put("shop_id", shop_id);
				RequestHelper.init().executeRequest(ShoppingFragment.this, 512, UPDATECART + app_id, map, ShoppingFragment.this);
				LoadingDialog.shwoLoading(getActivity(), null);
				break;
			case 3:
				map=(Map<String, String>) msg.obj;
				RequestHelper.init().executeRequest(ShoppingFragment.this, 1, DELETECART+app_id, map, ShoppingFragment.this);
				LoadingDialog.shwoLoading(getActivity(), "正在删除...");
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onDataSuccess(int action,int from,Object object) {
		listView.onRefreshComplete();
		switch (action) {
		case 281:
			if (object instanceof List<?>) {
				// The list is refilled in place because the adapter was given this same list
				// object; the count is saved before init rebuilds the selection.
				list.clear();
				list.addAll((Collection<? extends BusinessInfo>) object);
				getCartNum();
				if (list.size()>0) {
					listView.getRefreshableView().setAdapter(adapter);
					baseLayout.showContent();
				}else {
					baseLayout.showEmpty("购物车空空如也");
				}
				init();
			}else {
				baseLayout.showError();
				ToastUtil.show(getActivity(), object);
			}
			break;
		case 512:
			if (object instanceof UpdateCart) {
				BusinessInfo businessInfo = list.get(Integer.parseInt(updatePosition.split(":")[0]));
				ProductInfo productInfo = businessInfo.getList().get(Integer.parseInt(updatePosition.split(":")[1]));
				
				// The group amount moves by the new line total minus the old one, so this must run
				// before the product fields are overwritten: 100 with 2 at 10 becoming 3 at 9
				// gives 100 + 27 − 20 = 107.
				businessInfo.setAmount(CommonHelper.with().formatDigital(Double.parseDouble(businessInfo.getAmount())
						+ (num * Double.parseDouble(((UpdateCart) object).getPrice()))
						- (Integer.parseInt(productInfo.getProduct_num()) * Double.parseDouble(productInfo.getProduct_price()))));
				productInfo.setProduct_num(num + "");
				productInfo.setWholesale(((UpdateCart) object).getWholesale_id());
				productInfo.setProduct_price(((UpdateCart) object).getPrice());
				
				// Removes the group and puts it back at the same index.
				list.remove(Integer.parseInt(updatePosition.split(":")[0]));
				list.add(Integer.parseInt(updatePosition.split(":")[0]), businessInfo);
				
				getAmount();
				getCartNum();
				adapter.notifyDataSetChanged();
			}else {
				ToastUtil.show(getActivity(), object.toString());
			}
			LoadingDialog.closeLoading();
			break;
		case 1:
			if (object instanceof Post) {
				Post post = (Post) object;
				// The answer's value is passed to updateView as the cart id to remove.
				updateView(post.getValue());
				getCartNum();
				ToastUtil.show(getActivity(), "删除采购单成功");
				LoadingDialog.closeLoading();
			}else {
				LoadingDialog.closeLoading();
				ToastUtil.show(getActivity(), "删除失败,请稍后再试");
			}
			break;
			
		}
		// Closes the loading dialog after every answer, including a cart load that never opened
		// one.
		LoadingDialog.closeLoading();
	}
	@Override
	public void onDataFailure(int action,String error) {
		// Only a failed cart load ends the refresh and shows the error layout; failed updates or
		// deletes keep the current content.
		if (action==281) {
			listView.onRefreshComplete();
			baseLayout.showError();
		}
		LoadingDialog.closeLoading();
		ToastUtil.show(getActivity(), getResources().getString(R.string.error_tip));
	}

	/**
	 * @function 点击重新加载
	 */
	@Override
	public void setOnErrorClick() {
		// Retry from the error layout: shows loading, then reloads the cart.
		baseLayout.showLoading();
		handler.sendEmptyMessage(1);
	}
}
