/*
 * Shows one product's wholesale tiers and lets the user choose a purchase quantity. It can then
 * add that quantity to the purchase list or go straight to order submission. Product data arrives
 * as intent extras, and the tier list decides the minimum quantity and the unit price. The
 * quantity handlers keep curr_num within the minimum and the stock, and each change calls
 * getPrice, which also updates wholesale_id. Network calls go through the handler; because both
 * requests use type 256, isObtain tells onDataSuccess whether a reply is the cart count or the add
 * result.
 */
package com.torlatec.purchase.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.base.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.CartBean;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.bean.CartProductBean;
import com.torlatec.purchase.bean.Wholesale;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.core.view.activity.MainActivity;
import com.torlatec.purchase.core.view.activity.SubmitOrderActivity;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.ToastUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择产品
 *
 */
@ContentView(R.layout.activity_select_product)
public class SelectProductActivity extends BaseActivity implements ResponseCallBack
{	
	@ViewInject(R.id.title) TextView title;
	@ViewInject(R.id.product_logo) ImageView product_logo;
	@ViewInject(R.id.product_name) TextView product_name;
	@ViewInject(R.id.inventories) TextView inventories;
	@ViewInject(R.id.quantity_subtract) ImageView quantity_subtract;
	@ViewInject(R.id.price) TextView price;
	@ViewInject(R.id.quantity) TextView quantity;
	@ViewInject(R.id.order_num) TextView order_num;
	@ViewInject(R.id.minmum) TextView minmum;
	private String product_id;//产品ID
	private String factory_id;//工厂ID
	/**
	 * Starts as the first tier's id, then is reset by getPrice to the tier matching curr_num; both
	 * the add-to-cart request and the order carry it.
	 */
	private String wholesale_id;//批发ID
	/**
	 * Price tiers from the intent; the first element supplies the starting price and the minimum
	 * quantity, so the list must hold at least one tier.
	 */
	private ArrayList<Wholesale> wholesales;
	/**
	 * Starts at min_num; the click handlers keep it between min_num and inventories_num.
	 */
	private int curr_num;//当前采购数量
	private int min_num;//最低采购量
	private int inventories_num;//库存数量
	private DecimalFormat decimalFormat;
	
	private final String ADDCART="http://api.purchase.example/cart/";
	/**
	 * Set just before each request so onDataSuccess can tell the count query (true) from the
	 * add-to-cart call (false).
	 */
	private boolean isObtain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
	}
	@Override
	public void initView()
	{
		BaseApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		this.title.setText("确认产品");
		this.inventories_num=getIntent().getIntExtra("inventories", 0);
		this.wholesales=getIntent().getParcelableArrayListExtra("wholesales");
		this.product_id=getIntent().getStringExtra("product_id");
		this.factory_id=getIntent().getStringExtra("factory_id");
		this.product_name.setText(getIntent().getStringExtra("product_name"));
		this.decimalFormat=new DecimalFormat("0.00");
		ViewGroup.LayoutParams ll=this.product_logo.getLayoutParams();
		ll.width=Math.round(101*CommonUtil.getScale());
		ll.height=Math.round(101*CommonUtil.getScale());
		ImageLoader.ImageListener listener=ImageLoader.getImageListener(this.product_logo, R.drawable.image_101x101_loading,R.drawable.image_101x101_error);
		// The logo is requested at the same 101-unit scaled size as the view, with loading and
		// error placeholders.
		RequestManager.getImageLoader().get(CommonUtil.replace("http://img.purchase.example/image/"+getIntent().getStringExtra("product_logo"),"345x345"), listener,Math.round(101*CommonUtil.getScale()),Math.round(101*CommonUtil.getScale()));
		this.inventories.setText("(库存"+this.inventories_num+getIntent().getStringExtra("unit")+")");
		this.wholesale_id=this.wholesales.get(0).getId();
		// The quantity starts at the minimum, so decreasing is disabled until it rises.
		this.quantity_subtract.setEnabled(false);
		this.price.setText("￥"+this.wholesales.get(0).getPrice());
		this.min_num=Integer.parseInt(this.wholesales.get(0).getMinimum());
		this.curr_num=this.min_num;
		this.quantity.setText(curr_num+"");
		ViewGroup.LayoutParams params=this.order_num.getLayoutParams();
		params.width=Math.round(21*CommonUtil.getScale());
		params.height=Math.round(21*CommonUtil.getScale());
		this.minmum.setText("（"+this.min_num+getIntent().getStringExtra("unit")+"起批）");
		// Message 2 fetches the current purchase-list count for the order_num badge.
		handler.sendEmptyMessage(2);
	}
	
	@OnClick(R.id.back)
	public void backClick(View v)
	{
		finish();
	}
	/**
	 * 获取相应的价格
	 */
	public double getPrice()
	{
		// Walks the tiers in list order, treating them as sorted by ascending minimum, and keeps
		// in temp the minimum of the last tier already reached. When curr_num first falls below a
		// tier's minimum, the previous tier applies; reaching the last tier selects it. As a side
		// effect it sets wholesale_id to the chosen tier.
		int temp=this.min_num;
		for (int i = 0; i < this.wholesales.size(); i++)
		{
			 // Example with minimums 10, 50 and 100 and curr_num 60: i=0 and i=1 go to else (temp
			 // becomes 50); at i=2, 60<100 and 50<=60, so tier 1 is returned. At i=0 temp equals
			 // the first minimum, so i-1 is never -1.
			 if (this.curr_num < Integer.parseInt(this.wholesales.get(i).getMinimum()))//如果当前数量小于每一次递增的最小采购量
			{
				if(temp<=this.curr_num)//如果每次递增采购量小于当前采购数量
				{
					this.wholesale_id=this.wholesales.get(i-1).getId();
					return Double.parseDouble(this.wholesales.get(i-1).getPrice());
				}
			} else //如果当前数量大于每次递增的最小采购量
			{
				if((this.wholesales.size()-1)==i)//如果现在的采购量到达最高采购量且小于最高递增采购量
				{
					this.wholesale_id=this.wholesales.get(i).getId();
					return Double.parseDouble(this.wholesales.get(i).getPrice());
				}
				temp=Integer.parseInt(this.wholesales.get(i).getMinimum());
			}
		}
		// Reached when curr_num is below every minimum; gives tier 0's price and leaves
		// wholesale_id unchanged.
		return Double.parseDouble(this.wholesales.get(0).getPrice());
	}	
	
	@OnClick(R.id.quantity)
	public void quantityClick(View v)
	{
		 AlertDialog dialog = new AlertDialog.Builder(this).create();
		 View view=((LayoutInflater)	LayoutInflater.from(this)).inflate(R.layout.item_quantity_add, null);
		 final EditText editText=(EditText) view.findViewById(R.id.product_quantity);
		 view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An empty entry or one at or below the minimum resets the quantity to the
				// minimum. With minimum 10 and stock 500, entering 600 also gives 10, and entering
				// 40 gives 40.
				if(CommonUtil.isEmpty(editText.getText().toString())||min_num>=Integer.parseInt(editText.getText().toString()))
				{
					curr_num=min_num;
					quantity_subtract.setEnabled(false);
				}else
				{
					if(inventories_num<Integer.parseInt(editText.getText().toString()))
					{
						curr_num=min_num;
						quantity_subtract.setEnabled(false);
					}else
					{
						curr_num=Integer.parseInt(editText.getText().toString());
						quantity_subtract.setEnabled(true);
					}
				}
				// getPrice must run after curr_num is set so the price and wholesale_id match the
				// new quantity.
				price.setText("￥"+decimalFormat.format(getPrice()));
				quantity.setText(curr_num+"");
				dialog.cancel();
			}
		});
		 dialog.setView(view);
		 dialog.show();
	}
	
	@OnClick(R.id.quantity_subtract)
	public void subtractClick(View v)
	{
		curr_num--;
		price.setText("￥"+decimalFormat.format(getPrice()));
		quantity.setText(curr_num+"");
		// Disables decreasing once the minimum is reached, which keeps curr_num from going below
		// min_num.
		if (curr_num <= min_num)
		{
			quantity_subtract.setEnabled(false);
		}
	}
	
	@OnClick(R.id.quantity_add)
	public void addClick(View v)
	{
		quantity_subtract.setEnabled(true);
		curr_num++;
		// The increment is undone and the display left unchanged when it would go past stock.
		if(this.curr_num>this.inventories_num)
		{
			curr_num--;
			ToastUtil.show(this, "超出库存量，无法增加");
			return;
		}
		price.setText("￥"+this.decimalFormat.format(getPrice()));
		quantity.setText(curr_num+"");
	}
	
	@OnClick(R.id.order)
	public void orderClick(View v)
	{
		Intent intent=new Intent();
		intent.setClass(this, MainActivity.class);
		Bundle bundle=new Bundle();
		// The MainActivity reads type 2 from the nested "bundle" extra.
		bundle.putInt("type", 2);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}
	
	@OnClick(R.id.go_order)
	public void go_orderClick(View v)
	{
		// When the user is not logged in, nothing happens here.
		if(CommonUtil.isLogin(this))
		{
			if(CommonUtil.checkNetState())
			{
				Intent intent=new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				List<CartBean> list=new ArrayList<CartBean>();
				CartBean businessInfo=new CartBean();
				businessInfo.setFactory_id(getIntent().getStringExtra("factory_id"));
				businessInfo.setFactory_name(getIntent().getStringExtra("factory_name"));
				businessInfo.setFactory_tel(getIntent().getStringExtra("factory_tel"));
				businessInfo.setTotal_quantity("1");
				// Total is quantity times tier price with two decimals, for example 60 × 12.5
				// gives "750.00".
				businessInfo.setAmount(this.decimalFormat.format(this.curr_num*getPrice()));
				List<CartProductBean> child=new ArrayList<CartProductBean>();
				CartProductBean productInfo=new CartProductBean();
				productInfo.setProduct_id(this.product_id);
				productInfo.setProduct_logo(getIntent().getStringExtra("product_logo"));
				productInfo.setProduct_name(getIntent().getStringExtra("product_name"));
				productInfo.setProduct_num(curr_num+"");
				// Unlike the amount, the unit price is passed as a raw double string.
				productInfo.setProduct_price(getPrice()+"");
				productInfo.setWholesale(wholesale_id);
				child.add(productInfo);
				businessInfo.setList(child);
				list.add(businessInfo);
				Bundle bundle=new Bundle();
				// SubmitOrderActivity receives a one-factory, one-product list under "order"
				// inside the "bundle" extra.
				bundle.putSerializable("order", (Serializable)list);
				intent.putExtra("bundle", bundle);
				intent.setClass(SelectProductActivity.this, SubmitOrderActivity.class);
				startActivity(intent);
			}else
			{
				ToastUtil.show(SelectProductActivity.this, "暂无网络连接，请检查网络设置");
			}
		}
	}
	
	@OnClick(R.id.add_order)
	public void add_orderClick(View v)
	{
		if(CommonUtil.checkNetState())
		{
			// The add request URL ends with the stored app_id, so an empty one stops here with an
			// error toast.
			if(CommonUtil.isEmpty(PreferencesHelper.getInstance(SelectProductActivity.this).getParam("User", "app_id", "").toString()))
			{
				ToastUtil.show(this, "提交失败，请稍后再试");
			}else
			{
				handler.sendEmptyMessage(1);
			}
		}else
		{
			ToastUtil.show(this, "暂无网络连接，请检查网络设置");
		}
	}
	
	
	/**
	 * Message 1 posts the add-to-cart request; message 2 fetches the cart count. Both reuse
	 * ADDCART plus the stored app_id, and add shop_id only when the user has one.
	 */
	private Handler handler=new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case 1:
				isObtain=false;
				Map<String,String> params=new HashMap<String, String>();
				params.put("factory_id", factory_id);
				params.put("product_id", product_id);
				params.put("wholesale_id",wholesale_id);
				params.put("quantity", curr_num+"");
				if(!CommonUtil.isEmpty(BaseApplication.getInstance().getUserInfo().getShop_id()))
				{
					params.put("shop_id", BaseApplication.getInstance().getUserInfo().getShop_id());
				}
				RequestHelper.init().executeRequest(SelectProductActivity.this, 256, ADDCART+PreferencesHelper.getInstance(SelectProductActivity.this).getParam("User", "app_id", "").toString(),params, SelectProductActivity.this);
				break;
			case 2:
				isObtain=true;
				RequestHelper.init().executeRequest(SelectProductActivity.this, 8, 256,
						ADDCART+PreferencesHelper.getInstance(SelectProductActivity.this).getParam("User", "app_id", "").toString()
						+(CommonUtil.isEmpty(BaseApplication.getInstance().getUserInfo().getShop_id())?"":("?shop_id="+BaseApplication.getInstance().getUserInfo().getShop_id())),SelectProductActivity.this);
				break;
			}
			// Shown for both message kinds; onDataSuccess or onDataFailure closes it.
			LoadingDialog.shwoLoading(SelectProductActivity.this,null);
		};
	};
	@Override
	public void onDataSuccess(int type, int isNetwork, Object object)
	{
		switch (type)
		{
		case 256:
			if(object instanceof PostBean)
			{
				if(isObtain)
				{
					// The count is parsed as an integer; a positive count shows the badge and zero
					// or less hides it.
					if(Integer.parseInt(((PostBean) object).getValue())>0)
					{
						this.order_num.setText(((PostBean) object).getValue());
						this.order_num.setVisibility(View.VISIBLE);
					}else
					{
						this.order_num.setVisibility(View.GONE);
					}
				}else
				{
					ToastUtil.show(this, "添加采购单成功");
					// After a successful add, the screen closes.
					finish();
				}
				LoadingDialog.closeLoading();
			}else
			{
				LoadingDialog.closeLoading();
				ToastUtil.show(this, "提交失败，请稍后再试");
			}
			break;
		}
	}
	
	@Override
	public void onDataFailure(int type, String error)
	{
		// Any failed request closes the loading dialog and shows the generic error text.
		LoadingDialog.closeLoading();
		ToastUtil.show(this, getResources().getString(R.string.error_tip));
	}
	
}
