/*
 * Builds the order confirmation screen from the List<BusinessInfo> passed in the launching Intent
 * under "order". It renders one block per business with its products, a subtotal per business and
 * a grand total in the money view. On start it asks the server for the shop's first consignee
 * address through the handler (message 2), and the user can add or change the address in
 * activities launched with request code 257. Submitting checks for a consignee and a stored
 * app_id, then posts message 1, which builds the order parameters and sends them. Responses arrive
 * in onDataSuccess under tags 769 and 777, and a placed order opens the payment screen with
 * request code 258.
 */
package com.torlatec.purchase.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.BaseApplication;
import com.torlatec.purchase.R;
import com.torlatec.purchase.annotations.ViewUtils;
import com.torlatec.purchase.annotations.annotation.ContentView;
import com.torlatec.purchase.annotations.annotation.ViewInject;
import com.torlatec.purchase.annotations.annotation.event.OnClick;
import com.torlatec.purchase.bean.BusinessInfo;
import com.torlatec.purchase.bean.Consignee;
import com.torlatec.purchase.bean.ProductInfo;
import com.torlatec.purchase.bean.SubmitOrder;
import com.torlatec.purchase.interfaces.DataCallBack;
import com.torlatec.purchase.utils.CommonUtil;
import com.torlatec.purchase.utils.SharedPreferencesUtils;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.view.LoadingDialog;
import com.torlatec.purchase.volley.GetDataHelper;
import com.torlatec.purchase.volley.RequestManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(value = R.layout.activity_apply_order)
public class ApplyOrderActivity extends BaseActivity implements DataCallBack {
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
    @ViewInject(R.id.business)
    LinearLayout business;
    @ViewInject(R.id.quantity_subtract)
    ImageView quantity_subtract;
    @ViewInject(R.id.money)
    TextView money;
    /**
     * Formats money with exactly two decimals, so 12.5 shows as "12.50". It is created in initView
     * before any rendering uses it.
     */
    private DecimalFormat decimalFormat;
    /**
     * The order of this list must match the order of the business blocks, because getParameter
     * pairs layout child i with list.get(i).
     */
    private List<BusinessInfo> list;
    private LayoutInflater inflater;
    /**
     * Grand total that setProduct adds to across all businesses. initView sets it to zero before
     * setBusiness runs, so the sum starts clean.
     */
    private double total;
    /**
     * True only when the Intent's isCart extra is 1. It decides whether the order sends cart_ids
     * for every product or the first product's id, wholesale id and quantity.
     */
    private boolean isCart;
    private final String submitOrder = "http://api.shop.example/order/", consignee_address = "http://api.shop.example/shop/consignee/";
    /**
     * Id of the chosen delivery address, filled from the address lookup (tag 769) or from an
     * address activity result. submitClick refuses to submit while it is empty.
     */
    private String consignee_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        RequestManager.cancelAll(ApplyOrderActivity.this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initView() {
        BaseApplication.getInstance().addActivity(this);
        // Injection must run before any @ViewInject field is used; until then title, money and the
        // other views are null.
        ViewUtils.inject(this);
        inflater = LayoutInflater.from(this);
        title.setText("确认订单");
        decimalFormat = new DecimalFormat("0.00");
        total = 0;
        // The Intent must carry a serializable List<BusinessInfo> under "order", because
        // setBusiness reads it directly.
        list = (List<BusinessInfo>) getIntent().getSerializableExtra("order");
        if (getIntent().getIntExtra("isCart", 0) == 1) {
            isCart = true;
        } else {
            isCart = false;
        }
        setBusiness();
        // The total is shown only after setBusiness has summed every product; for example 3.50 x 2
        // plus 10 x 1 displays "17.00".
        money.setText(decimalFormat.format(total));
        // Message 2 starts the default address lookup through the handler.
        handler.sendEmptyMessage(2);
    }

    /**
     * 设置商家、商品信息
     */
    public void setBusiness() {
        // Clearing first keeps a repeated call from stacking duplicate business blocks.
        business.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = inflater.inflate(R.layout.item_business_info,
                    null);
            TextView businessman = (TextView) view.findViewById(R.id.businessman), customer_service = (TextView) view
                    .findViewById(R.id.customer_service), total_quantity = (TextView) view
                    .findViewById(R.id.total_quantity), amount = (TextView) view
                    .findViewById(R.id.amount);
            // Subtotal per business is price parsed as double times quantity parsed as int. For
            // example "2.50" x "4" plus "1.00" x "3" gives amountCount 13.0 and totalCount 7. A
            // non-numeric string throws NumberFormatException.
            double amountCount = 0;
            int totalCount = 0;
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                amountCount += Double.parseDouble(list.get(i).getList().get(j).getProduct_price())
                        * Integer.parseInt(list.get(i).getList().get(j).getProduct_num());
                totalCount += Integer.parseInt(list.get(i).getList().get(j).getProduct_num());
            }
            total_quantity.setText(totalCount + "件  |  小计：");
            amount.setText("￥" + decimalFormat.format(amountCount));
            businessman.setText(list.get(i).getFactory_name());
            customer_service.setText(list.get(i).getFactory_tel());
            LinearLayout products = (LinearLayout) view
                    .findViewById(R.id.products);
            // setProduct also adds each product's amount to the total field, so the grand total is
            // built as a side effect of this loop.
            setProduct(products, list.get(i).getList());
            business.addView(view);
        }
    }

    /**
     * 设置商品信息
     */
    public void setProduct(LinearLayout products, List<ProductInfo> child) {
        // Removes any product rows already in the container before new ones are added.
        products.removeAllViews();
        for (int i = 0; i < child.size(); i++) {
            View view = inflater.inflate(R.layout.item_product_info,
                    null);
            ImageView product_logo = (ImageView) view
                    .findViewById(R.id.product_logo);
            TextView product_name = (TextView) view
                    .findViewById(R.id.product_name), price = (TextView) view
                    .findViewById(R.id.price), total_price = (TextView) view.findViewById(R.id.total_price);
            product_name.setText(child.get(i).getProduct_name());
            price.setText("￥" + child.get(i).getProduct_price() + " x " + child.get(i).getProduct_num());
            // Same price times quantity as in setBusiness, computed again per row for the row's
            // own total and for the grand total.
            double amount = Double.parseDouble(child.get(i).getProduct_price())
                    * Integer.parseInt(child.get(i).getProduct_num());
            total += amount;
            total_price.setText("￥" + decimalFormat.format(amount));
            // The logo is sized to 101 times CommonUtil.getScale(), rounded; with a scale of 1.5
            // that is Math.round(151.5) = 152 pixels on each side.
            LinearLayout.LayoutParams parameter = (LinearLayout.LayoutParams) product_logo.getLayoutParams();
            parameter.width = Math.round(101 * CommonUtil.getScale());
            parameter.height = Math.round(101 * CommonUtil.getScale());
            // Volley's listener shows the loading drawable until the bitmap arrives and the error
            // drawable if the load fails.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(product_logo, R.drawable.image_101x101_loading, R.drawable.image_101x101_error);//初始化监听器
            // The logo path is appended to the image host and passed through CommonUtil.replace
            // with "345x345" before it is requested at the scaled view size.
            String url = CommonUtil.replace("http://img.shop.example/image/" + child.get(i).getProduct_logo(), "345x345");
            RequestManager.getImageLoader().get(url, listener, Math.round(101 * CommonUtil.getScale()), Math.round(101 * CommonUtil.getScale()));
            products.addView(view);
        }
    }

    /**
     * 获取参数
     */
    public void getParameter(Map<String, String> map) {
        // Each cart id is followed by a comma, so ids 5 and 9 become "5,9," with the trailing
        // comma kept. The string stays empty when isCart is false.
        StringBuffer cart_ids = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            List<ProductInfo> children = list.get(i).getList();
            for (int j = 0; j < children.size(); j++) {
                if (isCart) {
                    cart_ids.append(children.get(j).getCart_id() + ",");
                }
            }
        }
        StringBuffer message = new StringBuffer();
        // Reads the message EditText in each business block. Non-empty text becomes
        // "factoryId:text#@@#", so factory 12 with "fast" adds "12:fast#@@#". Empty messages are
        // skipped, so the parameter may be an empty string.
        for (int i = 0; i < business.getChildCount(); i++) {
            if (!CommonUtil.isEmpty(((EditText) business.getChildAt(i).findViewById(R.id.message)).getText().toString()))
                message.append(list.get(i).getFactory_id() + ":" + ((EditText) business.getChildAt(i).findViewById(R.id.message)).getText().toString() + "#@@#");
        }
        if (isCart) {
            map.put("cart_ids", cart_ids.toString());
        } else {
            // A direct purchase sends only the first product of the first business; any other
            // entries are not sent.
            map.put("product_id", list.get(0).getList().get(0).getProduct_id());
            map.put("wholesale_id", list.get(0).getList().get(0).getWholesale());
            map.put("quantity", list.get(0).getList().get(0).getProduct_num());
        }
        map.put("message", message.toString());
    }

    /**
     * 发起请求：1 提交订单，2 获取收货地址
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, String> map;
            switch (msg.what) {
                // app_id and consignee_id are added first, then getParameter fills the order
                // fields, and amount is taken from the displayed two-decimal total. The request
                // uses tag 777, and onDataSuccess or onDataError closes the loading dialog.
                case 1:
                    map = new HashMap<String, String>();
                    map.put("app_id", SharedPreferencesUtils.getInstance("Setting").getParam(ApplyOrderActivity.this, "app_id", "").toString());
                    map.put("consignee_id", consignee_id);
                    getParameter(map);
                    map.put("amount", money.getText().toString());
                    GetDataHelper.getData(ApplyOrderActivity.this, 777, true, submitOrder + BaseApplication.getInstance().getUserInfo().getShop_id(), map, ApplyOrderActivity.this);
                    LoadingDialog.shwoLoading(ApplyOrderActivity.this, "正在提交...");
                    break;
                case 2:
                    // limit=1 fetches only the first address of the shop; tag 769 routes the reply
                    // in onDataSuccess.
                    GetDataHelper.getData(ApplyOrderActivity.this, 769, false, consignee_address + BaseApplication.getInstance().getUserInfo().getShop_id() + "?offset=0&limit=1", ApplyOrderActivity.this);
                    LoadingDialog.shwoLoading(ApplyOrderActivity.this, null);
                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result leaves the address and screen as they were.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // Both AddAddressActivity and SelectAddressActivity return here and are
                    // expected to supply consignee_id, consignee, mobile and address extras.
                    case 257:
                        address_info.setVisibility(View.VISIBLE);
                        add_address.setVisibility(View.GONE);
                        this.consignee_id = data.getStringExtra("consignee_id");
                        consignee.setText(data.getStringExtra("consignee"));
                        mobile.setText(data.getStringExtra("mobile"));
                        address.setText(data.getStringExtra("address"));
                        break;
                    case 258:
                        // Request code 258 is the payment screen; its OK result closes this screen
                        // with RESULT_OK as well.
                        backClick(null);
                        break;
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back presses go through backClick, so the caller receives RESULT_OK even when nothing
        // was ordered.
        backClick(null);
    }

    @OnClick(R.id.back)
    public void backClick(View v) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @OnClick(R.id.address)
    public void addressClick(View v) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(ApplyOrderActivity.this, AddAddressActivity.class);
        startActivityForResult(intent, 257);
    }

    @OnClick(R.id.address_info)
    public void addressinfoClick(View v) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(ApplyOrderActivity.this, SelectAddressActivity.class);
        intent.putExtra("consignee_id", consignee_id);
        startActivityForResult(intent, 257);
    }

    @OnClick(R.id.submit)
    public void submitClick(View v) {
        // Nothing happens here when CommonUtil.isLogin returns false.
        if (CommonUtil.isLogin(ApplyOrderActivity.this)) {
            boolean flag = true;
            if (CommonUtil.isEmpty(consignee_id)) {
                flag = false;
                ToastUtil.show(ApplyOrderActivity.this, "请选择收货地址");
            } else if (CommonUtil.isEmpty(SharedPreferencesUtils.getInstance("Setting").getParam(ApplyOrderActivity.this, "app_id", "").toString())) {
                flag = false;
                ToastUtil.show(ApplyOrderActivity.this, "提交失败，请稍后再试");
            }
            if (flag) {
                // Removing a queued message 1 before sending a new one keeps rapid taps from
                // queuing several submissions that have not yet been handled.
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 接口响应结果处理
     */
    @Override
    public void onDataSuccess(int tag, int isNet, Object object) {
        // The tags match those passed to GetDataHelper.getData in the handler. A reply of an
        // unexpected type is shown to the user as a message.
        switch (tag) {
            case 769:
                if (object instanceof List) {
                    if (((List<Consignee>) object).size() > 0) {
                        Consignee consignee_info = ((List<Consignee>) object).get(0);
                        consignee_id = consignee_info.getConsignee_id();
                        address_info.setVisibility(View.VISIBLE);
                        add_address.setVisibility(View.GONE);
                        consignee.setText(consignee_info.getConsignee());
                        mobile.setText(consignee_info.getMobile());
                        // Region and street address are joined with two spaces.
                        address.setText(consignee_info.getRegion() + "  " + consignee_info.getAddress());
                    } else {
                        address_info.setVisibility(View.GONE);
                        add_address.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.show(ApplyOrderActivity.this, object.toString());
                }
                break;
            case 777:
                if (object instanceof SubmitOrder) {
                    SubmitOrder submitOrder = (SubmitOrder) object;
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(ApplyOrderActivity.this, PaymentActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("order_sn", submitOrder.getOrder_sn());
                    intent.putExtra("subject", submitOrder.getSubject());
                    intent.putExtra("body", submitOrder.getBody());
                    intent.putExtra("money", submitOrder.getTotal_fee());
                    // Launched with request code 258 so that its OK result also closes this
                    // activity.
                    startActivityForResult(intent, 258);
                } else {
                    ToastUtil.show(ApplyOrderActivity.this, object);
                }
                break;
        }
        // The loading dialog is closed for every tag, including ones not handled above.
        LoadingDialog.closeLoading();
    }


    @Override
    public void onDataError(int tag, String error) {
        LoadingDialog.closeLoading();
        // When error is empty, the R.string.error_tip text is shown instead.
        ToastUtil.show(
                ApplyOrderActivity.this,
                CommonUtil.isEmpty(error) ? getResources().getString(
                        R.string.error_tip) : error);
    }

}
