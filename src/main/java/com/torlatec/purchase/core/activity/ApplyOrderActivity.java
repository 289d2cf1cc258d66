/*
 * Renders an order-confirmation screen from the BusinessInfo list passed in the intent, one block
 * per business with its products, freight and subtotal. Work is chained through the handler.
 * Message 1 fetches the first shipping address (action 514), and on success message 2 requests
 * freight per factory (action 515). Every freight reply re-renders the list. Address and coupon
 * pickers report back through onActivityResult (codes 257 and 259). Message 3 submits the order
 * (action 516) and opens payment with code 258. total, amount and total_freight are rebuilt on
 * each render, and coupon_amount is subtracted for the displayed money.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.BusinessInfo;
import com.torlatec.purchase.model.Consignee;
import com.torlatec.purchase.model.Freight;
import com.torlatec.purchase.model.ProductInfo;
import com.torlatec.purchase.model.SubmitOrder;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单页面
 */
@ContentView(R.layout.activity_apply_order)
public class ApplyOrderActivity extends BaseActivity implements ResponseCallBack, StateLayout.ClickListener {

    @ViewInject(R.id.baseLayout)
    StateLayout baseLayout;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.add_address)
    LinearLayout add_address;
    @ViewInject(R.id.address_info)
    LinearLayout address_info;
    @ViewInject(R.id.consignee)
    TextView consignee;
    @ViewInject(R.id.mobile)
    TextView mobile;
    @ViewInject(R.id.address)
    TextView address;
    @ViewInject(R.id.coupon_name)
    TextView coupon_name;
    @ViewInject(R.id.freight)
    TextView freight;
    @ViewInject(R.id.money)
    TextView money;
    @ViewInject(R.id.business)
    LinearLayout business;

    /**
     * Order groups from the intent; index i must match child i of the business layout, which
     * getParameter and the chat click both rely on.
     */
    private List<BusinessInfo> list;
    private LayoutInflater inflater;
    /**
     * Reset in setBusiness, then freight is added there and product prices are added in
     * setProduct.
     */
    private double total;  //商品总价（包含运费）
    private double amount; //所有商品总价
    private double total_freight; //运费合计
    /**
     * Text of a non-List freight reply, shown instead of the calculating hint for businesses that
     * still have no freight.
     */
    private String freight_tip;
    /**
     * Null until the coupon picker returns; it is sent with the submission as it stands.
     */
    private String coupon_id;
    private double coupon_amount; //优惠金额
    /**
     * Stays empty until an address is loaded or picked, and submitClick refuses to submit while it
     * is empty.
     */
    private String consignee_id;
    private String shop_id;
    private final String SUBMITORDER = "http://api.store.example/order/"; //提交订单
    private final String CONSIGNEE = "http://api.store.example/shop/consignee/"; //获取收货地址
    private final String FREIGHT = "http://api.store.example/shipments/calculate/freight"; //获取运费
    /**
     * Latest freight reply, matched to the businesses by factory_id.
     */
    private List<Freight> freights;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity.initData(this) injects the annotated views and then calls initData(), so it
        // must run after super.onCreate.
        initData(this);
    }

    @Override
    protected void initData() {
        inflater = LayoutInflater.from(this);
        title.setText("确认订单");
        // Used in both the address URL and the submit URL.
        shop_id = UserHelper.init(this).getUserInfo().getShop_id();
        // The caller must put a bundle named "bundle" holding a serializable list under "order".
        list = (List<BusinessInfo>) getIntent().getBundleExtra("bundle").getSerializable("order");
        freights = new ArrayList<>();
        // Starts the request chain through the handler, with the address fetch first.
        handler.sendEmptyMessage(1);
        // Lets a click on the error state retry through setOnErrorClick.
        baseLayout.setListener(this);
    }

    /**
     * 设置商家信息
     */
    public void setBusiness() {
        // setBusiness runs again after every freight reply, so the running sums start from zero;
        // setProduct adds the product prices back.
        total = 0;
        amount = 0;
        total_freight = 0;
        boolean pending = false;
        // Buyer notes typed so far are read before the views are removed and restored by index, so
        // a re-render keeps them as long as the list order is unchanged.
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < business.getChildCount(); i++)
            messages.add(((EditText) business.getChildAt(i).findViewById(R.id.message)).getText().toString());
        business.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = inflater.inflate(R.layout.item_business_info, null);
            if (i < messages.size())
                ((EditText) view.findViewById(R.id.message)).setText(messages.get(i));
            TextView company_name = (TextView) view.findViewById(R.id.company_name);
            TextView service_tel = (TextView) view.findViewById(R.id.service_tel);
            TextView freight = (TextView) view.findViewById(R.id.freight);
            TextView amount = (TextView) view.findViewById(R.id.amount);
            View chat_line = view.findViewById(R.id.chat_line);
            // The index tag lets the listener find which business was tapped.
            chat_line.setTag(i);
            chat_line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putString("factory_id", list.get(i).getFactory_id());
                    bundle.putString("factory_name", list.get(i).getFactory_name());
                    ActivityHelper.init(ApplyOrderActivity.this).startActivity(ChatDetailedActivity.class, v, bundle);
                }
            });

            // A known freight counts toward both total_freight and total; a missing one marks the
            // whole order as pending and shows freight_tip or the calculating hint.
            if (!TextUtils.isEmpty(list.get(i).getFreight())) {
                freight.setText("￥ " + list.get(i).getFreight());
                total_freight = total_freight + Double.parseDouble(list.get(i).getFreight());
                total = total + Double.parseDouble(list.get(i).getFreight());
            } else {
                pending = true;
                if (!TextUtils.isEmpty(freight_tip))
                    freight.setText(freight_tip);
                else
                    freight.setText("计算中...");
            }

            // Subtotal of this business as the sum of price times quantity, e.g. "12.5" x "2" plus
            // "3" x "1" gives 28.0.
            double a = 0;
            int b = 0;
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                a = a + Double.parseDouble(list.get(i).getList().get(j).getProduct_price()) *
                        Integer.parseInt(list.get(i).getList().get(j).getProduct_num());
                b = b + Integer.parseInt(list.get(i).getList().get(j).getProduct_num());
            }
            // The shown amount adds this business's freight or 0, e.g. 28.0 plus freight "5" shows
            // "￥" followed by formatDigital(33.0).
            amount.setText(new StringBuilder("￥").append(CommonHelper.with().formatDigital(a + Double
                    .parseDouble(!TextUtils.isEmpty(list.get(i).getFreight()) ?
                            list.get(i).getFreight() : "0"))).toString());
            company_name.setText(list.get(i).getFactory_name());
            service_tel.setText(list.get(i).getFactory_tel());
            LinearLayout products = (LinearLayout) view.findViewById(R.id.products);
            // Adds this business's product prices to total and amount.
            setProduct(products, list.get(i).getList());
            business.addView(view);
        }
        // Example: total 33.0 with a coupon of 10 shows formatDigital(23.0).
        money.setText(CommonHelper.with().formatDigital(total - coupon_amount));
        // Outside the loop, freight is the activity's summary field, not the per-row local; the
        // freight sum is shown only when every business has freight.
        if (!pending)
            freight.setText("(包含邮费  " + CommonHelper.with().formatDigital(total_freight) + ")");
        else {
            if (!TextUtils.isEmpty(freight_tip))
                freight.setText(freight_tip);
            else
                freight.setText("计算中");
        }
    }

    /**
     * 设置已选择的商品
     *
     * @param child 商品信息集合
     */
    public void setProduct(LinearLayout products, List<ProductInfo> child) {
        // Each product row adds price times quantity to the activity's total and amount, so call
        // this only after setBusiness has reset them.
        products.removeAllViews();
        for (int i = 0; i < child.size(); i++) {
            View view = inflater.inflate(R.layout.item_order_detailed, null);
            ImageView product_logo = (ImageView) view.findViewById(R.id.product_logo);
            TextView product_name = (TextView) view.findViewById(R.id.product_name);
            TextView price = (TextView) view.findViewById(R.id.price);
            TextView quantity = (TextView) view.findViewById(R.id.quantity);
            TextView total_price = (TextView) view.findViewById(R.id.amount);
            product_name.setText(child.get(i).getProduct_name());
            price.setText("￥" + child.get(i).getProduct_price());
            quantity.setText(" X " + child.get(i).getProduct_num());
            // parseDouble and parseInt throw NumberFormatException on non-numeric text, and the
            // quantity must be a whole number.
            double prices = Double.parseDouble(child.get(i).getProduct_price()) * Integer.parseInt(child.get(i)
                    .getProduct_num());
            total = total + prices;
            amount = amount + prices;
            total_price.setText("￥" + CommonHelper.with().formatDigital(prices));

            // The logo view and the decode size for the image both use getBestLength(60).
            ViewGroup.LayoutParams layoutParams = product_logo.getLayoutParams();
            layoutParams.width = ScreenHelper.init(this).getBestLength(60);
            layoutParams.height = ScreenHelper.init(this).getBestLength(60);
            ImageLoader.ImageListener listener =
                    ImageLoader.getImageListener(product_logo, R.drawable.image_loading_default,
                            R.drawable.image_fail_default);
            // Loads the logo through the shared Volley ImageLoader, which shows the loading
            // drawable first and the fail drawable on error.
            RequestManager.getImageLoader().get(CommonHelper.with().changeUrl(child.get(i).getProduct_logo
                    (), ""),
                    listener, ScreenHelper.init(this).getBestLength(60), ScreenHelper.init(this).getBestLength(60));
            products.addView(view);
        }
    }

    /**
     * 获取参数
     */
    public void getParameter(Map<String, String> map) {
        // cart_ids joins every product's cart id with a trailing comma, e.g. "11,12,13,".
        StringBuffer productBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            List<ProductInfo> products = list.get(i).getList();
            for (int j = 0; j < products.size(); j++) {
                productBuffer.append(products.get(j).getCart_id() + ",");
            }
        }

        // Each non-empty note becomes "factory_id:note#@@#", e.g. "7:fast please#@@#"; child i is
        // paired with list entry i because setBusiness inflates the rows in list order.
        StringBuffer messageBuffer = new StringBuffer();
        for (int i = 0; i < business.getChildCount(); i++) {
            if (!TextUtils.isEmpty(((EditText) business.getChildAt(i).findViewById(R.id.message))
                    .getText().toString()))
                messageBuffer.append(list.get(i).getFactory_id() + ":" +
                        ((EditText) business.getChildAt(i).findViewById(R.id.message))
                                .getText().toString() + "#@@#");
        }
        map.put("cart_ids", productBuffer.toString());   //购物车ID
        map.put("message", messageBuffer.toString());
    }

    /**
     * Also reached from the back key through BaseActivity.onBackPressed; RESULT_OK is set before
     * finishing.
     */
    public void backClick(View v) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 添加收货地址
     */
    @OnClick(R.id.add_address)
    public void addressClick(View v) {
        // Shares request code 257 with address selection, so both results are handled by the same
        // branch.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("address_num", 0);
        ActivityHelper.init(this).startActivityForResult(AddAddressActivity.class, bundle, 257);
    }

    /**
     * 选择收货地址
     */
    @OnClick(R.id.address_info)
    public void addressinfoClick(View v) {
        // Passes the current id so the picker knows the current selection.
        Bundle bundle = new Bundle();
        bundle.putString("consignee_id", consignee_id);
        ActivityHelper.init(this).startActivityForResult(SelectAddressActivity.class, bundle, 257);
    }

    /**
     * 选择优惠卷
     */
    @OnClick(R.id.coupon)
    public void couponClick(View v) {
        // amount holds product prices without freight, formatted, and goes to the coupon screen.
        Bundle bundle = new Bundle();
        bundle.putString("coupon_id", coupon_id);
        bundle.putString("amount", CommonHelper.with().formatDigital(amount));
        ActivityHelper.init(this).startActivityForResult(SelectCouponActivity.class, bundle, 259);
    }

    /**
     * 提交订单
     */
    @OnClick(R.id.submit)
    public void submitClick(View v) {
        // An address is required; the submission itself goes through handler message 3.
        if (TextUtils.isEmpty(consignee_id))
            ToastUtil.show(this, "请选择收货地址");
        else
            handler.sendEmptyMessage(3);
    }

    /**
     * Each message gets a fresh parameter map; 1, 2 and 3 issue actions 514, 515 and 516, whose
     * replies arrive in onDataSuccess.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, String> map = new HashMap<>();
            switch (msg.what) {
                case 1:
                    // Asks for one address at offset 0 with status=2.
                    RequestHelper.init().executeRequest(ApplyOrderActivity.this, 514, CONSIGNEE + shop_id
                            + "?offset=0&limit=1&status=2", ApplyOrderActivity.this);
                    break;
                // Builds the JSON by string concatenation, e.g.
                // [{"factory_id":7,"item":[{"product_id":3,"quantity":2}]}], with commas only
                // between elements and the ids written unquoted.
                case 2:  //获取运费
                    map.put("consignee_id", consignee_id);
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("[");
                    for (int i = 0; i < list.size(); i++) {
                        buffer.append("{\"factory_id\":" + list.get(i).getFactory_id() + ",\"item\":[");
                        List<ProductInfo> list2 = list.get(i).getList();
                        for (int j = 0; j < list2.size(); j++) {
                            buffer.append("{\"product_id\":" + list2.get(j).getProduct_id() + ",\"quantity\":" + list2.get(j)
                                    .getProduct_num() + "}");
                            if (j != list2.size() - 1)
                                buffer.append(",");
                        }
                        buffer.append("]}");
                        if (i != list.size() - 1) {
                            buffer.append(",");
                        }
                    }
                    buffer.append("]");
                    map.put("data", buffer.toString());
                    RequestHelper.init().executeRequest(ApplyOrderActivity.this, 515, FREIGHT, map, ApplyOrderActivity
                            .this);
                    break;
                // amount sent is the displayed money text, i.e. the formatted total minus the
                // coupon.
                case 3:
                    map.put("app_id", PreferencesHelper.getInstance(ApplyOrderActivity.this).getParam("User", "app_id", "")
                            .toString());
                    map.put("coupon_id", coupon_id);
                    map.put("consignee_id", consignee_id);
                    getParameter(map);
                    map.put("amount", money.getText().toString());
                    RequestHelper.init().executeRequest(ApplyOrderActivity.this, 516, SUBMITORDER + shop_id, map,
                            ApplyOrderActivity.this);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled pickers leave the state unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // A new address from either address screen shows the address block and requests
                // freight again for it.
                case 257:
                    address_info.setVisibility(View.VISIBLE);
                    add_address.setVisibility(View.GONE);
                    consignee_id = data.getStringExtra("consignee_id");
                    consignee.setText(data.getStringExtra("consignee"));
                    mobile.setText(data.getStringExtra("mobile"));
                    address.setText(data.getStringExtra("address"));
                    handler.sendEmptyMessage(2);
                    break;
                // A successful payment closes this screen as well, with RESULT_OK.
                case 258:
                    backClick(null);
                    break;
                // An empty coupon_id clears the discount; otherwise the returned amount is
                // subtracted, e.g. total 33.0 with "10" shows 23. Later renders reapply
                // coupon_amount.
                case 259:
                    coupon_id = data.getStringExtra("coupon_id");
                    if (!TextUtils.isEmpty(coupon_id)) {
                        coupon_name.setText(" - " + data.getStringExtra("amount") + "元");
                        coupon_name.setTextColor(getResources().getColor(R.color.red));
                        coupon_amount = Double.parseDouble(data.getStringExtra("amount"));
                        money.setText(CommonHelper.with().formatDigital(total - coupon_amount));
                    } else {
                        coupon_amount = 0;
                        coupon_name.setText("未使用");
                        coupon_name.setTextColor(getResources().getColor(R.color.text_grey));
                        money.setText(CommonHelper.with().formatDigital(total));
                    }
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action) {
            // Either way, the content is shown and the businesses are rendered, with freight
            // pending until the 515 reply.
            case 514:
                if (object instanceof List) {
                    if (((List) object).size() > 0) {
                        Consignee consignee = (Consignee) ((List) object).get(0);
                        consignee_id = consignee.getConsignee_id();
                        address_info.setVisibility(View.VISIBLE);
                        add_address.setVisibility(View.GONE);
                        this.consignee.setText(consignee.getConsignee());
                        mobile.setText(consignee.getMobile());
                        // Shown as region, two spaces, then address; String.valueOf turns a null
                        // region into "null".
                        address.setText(new StringBuilder(String.valueOf(consignee.getRegion())).append("  ").append
                                (consignee
                                .getAddress
                                        ())
                                .toString());
                        handler.sendEmptyMessage(2);
                    } else {
                        address_info.setVisibility(View.GONE);
                        add_address.setVisibility(View.VISIBLE);
                    }
                    baseLayout.showContent();
                    setBusiness();
                } else {
                    ToastUtil.show(this, object);
                }
                break;
            // Businesses without a matching factory_id keep their previous freight; a non-List
            // reply is shown and kept as freight_tip.
            case 515:
                if (object instanceof List) {
                    freights.clear();
                    freights.addAll((List) object);
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < freights.size(); j++) {
                            if (list.get(i).getFactory_id().equals(freights.get(j).getFactory_id()))
                                list.get(i).setFreight(freights.get(j).getFee());
                        }
                    }
                } else {
                    ToastUtil.show(this, object);
                    freight_tip = object.toString();
                }
                setBusiness();
                break;
            // Opens payment with type "1" and the order details under request code 258.
            case 516:
                if (object instanceof SubmitOrder) {
                    SubmitOrder order = (SubmitOrder) object;
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(this, PaymentActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("order_sn", order.getOrder_sn());
                    intent.putExtra("subject", order.getSubject());
                    intent.putExtra("body", order.getBody());
                    intent.putExtra("money", order.getTotal_fee());
                    startActivityForResult(intent, 258);
                } else {
                    ToastUtil.show(this, object);
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        // Only a failed address fetch switches to the error state, because content is not shown
        // before it succeeds; other failures only show the toast.
        if (514 == action)
            baseLayout.showError();
        ToastUtil.show(this, getResources().getString(R.string.error_tip));
    }

    @Override
    public void setOnErrorClick() {
        // Retrying restarts the whole chain at the address fetch.
        baseLayout.showLoading();
        handler.sendEmptyMessage(1);
    }
}
