/*
 * Order confirmation screen that shows the cart groups passed in through the intent and walks
 * through a chain of requests: default delivery address, then freight, then available coupons,
 * then order submission and a hand-off to payment. Each request goes through SubmitOrderPresenter,
 * and its reply returns in onDataSuccess or onDataFailure, keyed by an action code. Each
 * successful reply starts the next step: an address leads to getFreight, and freight leads to a
 * coupon query unless a coupon is already chosen. setBusiness rebuilds the per-seller views from
 * list and recomputes the shared totals totalMoney, amount and total_freight, so it must run again
 * whenever freight on the CartBean entries changes. Address and coupon choices come back through
 * onActivityResult under request codes 257 and 258.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.AddressBean;
import com.torlatec.purchase.bean.CartBean;
import com.torlatec.purchase.bean.CartProductBean;
import com.torlatec.purchase.bean.FreightBean;
import com.torlatec.purchase.bean.SubmitOrderBean;
import com.torlatec.purchase.core.presenter.SubmitOrderPresenter;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SubmitOrderPresenter.class)
public class SubmitOrderActivity extends BaseActivity<SubmitOrderPresenter> implements ResponseCallBack, MultiStateView.OnStatusListener {

    @Bind(R.id.add_address)
    LinearLayout add_address;
    @Bind(R.id.address_info)
    LinearLayout address_info;

    @Bind(R.id.consignee)
    TextView consignee;
    @Bind(R.id.mobile)
    TextView mobile;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.business)
    LinearLayout business;

    @Bind(R.id.total)
    TextView total;
    @Bind(R.id.freight)
    TextView freight;
    @Bind(R.id.coupon_name)
    TextView coupon_name;

    /**
     * Cart groups, one per seller, each holding its products and, once fetched, its freight
     * string; entry i here matches child view i of business.
     */
    private List<CartBean> list;
    /**
     * Latest freight reply, used only to copy each fee onto the CartBean with the same factory_id.
     */
    private List<FreightBean> freightList;

    /**
     * Null until an address is known; submitClick refuses to submit without it, and getFreight
     * sends it as-is.
     */
    private String consignee_id;
    /**
     * Sum of the known per-seller freight, or -1 when no seller has freight yet; at -1 the header
     * shows a tip instead of an amount.
     */
    private double total_freight;
    /**
     * Text shown in place of freight: the add-address prompt, or the server's message after a
     * non-list freight reply.
     */
    private String freight_tip;
    /**
     * Product subtotal without freight, sent to the coupon screen and to the coupon query.
     */
    private double amount;
    /**
     * Products plus known freight, before any coupon; the displayed total subtracts coupon_money
     * from this value.
     */
    private double totalMoney;
    private double coupon_money;
    /**
     * Empty means no coupon is chosen, which lets a freight reply trigger a coupon query.
     */
    private String coupon_id = "";

    /**
     * 返回页面布局资源
     **/
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_submit_order;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        final PresenterFactory<SubmitOrderPresenter> superFactory = super.getPresenterFactory();
        // Wraps the base factory so that each presenter it creates is attached to this activity as
        // its view as soon as it exists.
        setPresenterFactory(new PresenterFactory<SubmitOrderPresenter>() {
            @Override
            public SubmitOrderPresenter createPresenter() {
                SubmitOrderPresenter presenter = superFactory.createPresenter();
                presenter.takeView(SubmitOrderActivity.this);
                return presenter;
            }
        });
    }

    /**
     * 加载初始化数据
     **/
    @Override
    protected void initData() {
        builder.setTitle("确认订单").setIsBack(true).build();
        list = new ArrayList<>();
        // Without the "bundle" extra, list stays empty and the screen shows no seller groups.
        if (getIntent().getBundleExtra("bundle") != null) {
            list.clear();
            // The cast assumes the "order" entry holds a serialized List of CartBean.
            list.addAll((List<CartBean>) getIntent().getBundleExtra("bundle").getSerializable("order"));
        }
        freightList = new ArrayList<>();

        stateLayout.setOnStatusListener(this);
        // Starts the chain: the address reply, action 291, fills in the address, calls getFreight
        // and draws the groups.
        getPresenter().requestDefaultAddress();

    }

    /**
     * Builds one item_submit_order view per CartBean and recomputes the totals from scratch.
     * setProduct adds product prices to totalMoney and amount, so both are zeroed here first.
     */
    public void setBusiness() {
        totalMoney = 0;
        amount = 0;
        total_freight = -1;
        // Notes typed into the old views are saved by position and restored after rebuilding, so a
        // freight refresh does not wipe them.
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < business.getChildCount(); i++) {
            messages.add(((EditText) business.getChildAt(i).findViewById(R.id.message)).getText().toString());
        }
        business.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_submit_order, null);
            if (i < messages.size()) {
                ((EditText) view.findViewById(R.id.message)).setText(messages.get(i));
            }
            TextView company_name = (TextView) view.findViewById(R.id.company_name);
            TextView service_tel = (TextView) view.findViewById(R.id.service_tel);
            TextView freight = (TextView) view.findViewById(R.id.freight);
            TextView amount = (TextView) view.findViewById(R.id.amount);
            View chat_line = view.findViewById(R.id.chat_line);
            // The tag holds the group index, so the click handler can read back which seller was
            // tapped from v.
            chat_line.setTag(i);
            chat_line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("factory_id", list.get((int) v.getTag()).getFactory_id());
                    bundle.putString("factory_name", list.get((int) v.getTag()).getFactory_name());
                    ActivityHelper.init(SubmitOrderActivity.this).startActivity(ChatDetailActivity.class, bundle);
                }
            });

            // Known freight is shown and added. Math.max turns the starting -1 into 0 on the first
            // known fee; for example, fees "5" and "8" take total_freight from -1 to 5 to 13.
            if (!TextUtils.isEmpty(list.get(i).getFreight())) {
                freight.setText("￥ " + list.get(i).getFreight());
                total_freight = Math.max(total_freight, 0) + Double.parseDouble(list.get(i).getFreight());
                totalMoney += Double.parseDouble(list.get(i).getFreight());
            } else if (!TextUtils.isEmpty(freight_tip)) {
                freight.setText(freight_tip);
            } else {
                freight.setText("计算中...");
            }

            // Group line total is the sum of quantity × price, e.g. 2 × 10.5 + 1 × 3 = 24. The
            // group amount label adds that group's freight, or 0 when it has none.
            double money = 0;
            int num = 0;
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                double price = Double.parseDouble(list.get(i).getList().get(j).getProduct_price());
                money += Integer.parseInt(list.get(i).getList().get(j).getProduct_num()) * price;
                num += Integer.parseInt(list.get(i).getList().get(j).getProduct_num());
            }
            amount.setText("￥" + CommonHelper.with().formatDigital(Double
                    .parseDouble(!TextUtils.isEmpty(list.get(i).getFreight()) ? list.get(i).getFreight() : "0")
                    + money));
            company_name.setText(list.get(i).getFactory_name());
            service_tel.setText(list.get(i).getFactory_tel());

            LinearLayout products = (LinearLayout) view.findViewById(R.id.products);
            // setProduct also adds each line total to totalMoney and amount; this is where those
            // fields get their product part.
            setProduct(products, list.get(i).getList());
            business.addView(view);
        }
        // Shows totalMoney with no coupon deducted; callers subtract coupon_money afterwards when
        // a coupon is chosen.
        total.setText(CommonHelper.with().formatDigital(totalMoney));
        // Header freight shows the summed fee when any seller has one, else the tip, else a
        // calculating placeholder.
        this.freight.setText(total_freight >= 0 ? "(包含邮费  " + CommonHelper.with().formatDigital(total_freight) + ")" :
                (!TextUtils.isEmpty(freight_tip) ? freight_tip : "计算中"));
    }

    /**
     * Fills one group's product rows and, as a side effect, adds each line total to totalMoney and
     * amount. Calling it without first zeroing those fields adds the products a second time.
     */
    public void setProduct(LinearLayout products, List<CartProductBean> child) {
        products.removeAllViews();
        for (int i = 0; i < child.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_submit_order_product, null);
            ImageView product_logo = (ImageView) view.findViewById(R.id.product_logo);
            TextView product_name = (TextView) view.findViewById(R.id.product_name);
            TextView price = (TextView) view.findViewById(R.id.price);
            TextView quantity = (TextView) view.findViewById(R.id.quantity);
            TextView total_price = (TextView) view.findViewById(R.id.amount);
            product_name.setText(child.get(i).getProduct_name());
            price.setText("￥" + child.get(i).getProduct_price());
            quantity.setText(" X " + child.get(i).getProduct_num());
            double prices = Double.parseDouble(child.get(i).getProduct_price()) * Integer.parseInt(child.get(i).getProduct_num());
            totalMoney += prices;
            amount += prices;
            total_price.setText("￥" + CommonHelper.with().formatDigital(prices));

            ViewGroup.LayoutParams params = product_logo.getLayoutParams();
            // The logo is sized to a screen-scaled 60 units square. The same width×height string
            // goes to changeUrl with the logo URL, and the same size goes to resize.
            params.width = params.height = ScreenHelper.init(this).getBestLength(60);
            RequestManager.loadImage()
                    .load(CommonHelper.with().changeUrl(child.get(i).getProduct_logo(), params.width + "x" + params.height))
                    .resize(params.width, params.height)
                    .placeholder(R.mipmap.image_loading_default)
                    .error(R.mipmap.image_fail_default)
                    .centerInside()
                    .into(product_logo);
            products.addView(view);
        }
    }

    /**
     * Builds a JSON array by hand, one object per seller with its product ids and quantities, e.g.
     * [{"factory_id":7,"item":[{"product_id":3,"quantity":2}]}]. It then requests freight for the
     * current consignee_id; the reply arrives as action 305.
     */
    public void getFreight() {
        Map<String, String> map = new HashMap<>();
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        for (int i = 0; i < list.size(); i++) {
            buffer.append("{\"factory_id\":" + list.get(i).getFactory_id() + ",\"item\":[");
            List<CartProductBean> child = list.get(i).getList();
            for (int j = 0; j < child.size(); j++) {
                buffer.append("{\"product_id\":" + child.get(j).getProduct_id() + ",\"quantity\":" + child.get(j).getProduct_num() + "}");
                // Commas go only between entries, so there is no trailing comma after the last
                // product or seller.
                if (j != child.size() - 1) {
                    buffer.append(",");
                }
            }
            buffer.append("]}");
            if (i != list.size() - 1) {
                buffer.append(",");
            }
        }
        buffer.append("]");
        map.put("data", buffer.toString());
        map.put("consignee_id", consignee_id);
        getPresenter().requestFreight(map);
        // This dialog is closed by the 305 reply or by onDataFailure.
        dialog.show();
    }

    /**
     * Adds two entries to map. cart_ids holds every cart id followed by a comma, the last one
     * included, e.g. "4,9,". message holds each non-empty seller note as factory_id:text followed
     * by "#@@#".
     */
    public void getMessage(Map<String, String> map) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            List<CartProductBean> child = list.get(i).getList();
            for (int j = 0; j < child.size(); j++) {
                buffer.append(child.get(j).getCart_id() + ",");
            }
        }
        StringBuffer message = new StringBuffer();
        // Relies on child i of business matching list entry i, which holds because setBusiness
        // builds the views in list order.
        for (int i = 0; i < business.getChildCount(); i++) {
            if (!TextUtils.isEmpty(((EditText) business.getChildAt(i).findViewById(R.id.message)).getText().toString())) {
                message.append(list.get(i).getFactory_id() + ":"
                        + ((EditText) business.getChildAt(i).findViewById(R.id.message)).getText().toString() + "#@@#");
            }
        }
        map.put("cart_ids", buffer.toString());
        map.put("message", message.toString());
    }

    @OnClick(R.id.add_address)
    void addressClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("num", 0);
        // Request code 257 is shared with selectClick, so both screens return through the same
        // address branch of onActivityResult.
        ActivityHelper.init(this).startActivityForResult(AddressDetailActivity.class, bundle, 257);
    }

    @OnClick(R.id.address_info)
    void selectClick() {
        Bundle bundle = new Bundle();
        bundle.putString("consignee_id", consignee_id);
        ActivityHelper.init(this).startActivityForResult(SelectAddressActivity.class, bundle, 257);
    }

    @OnClick(R.id.add_coupon)
    void couponClick() {
        // Compares the label with the no-coupons text set by the 306 reply, so the label doubles
        // as the availability flag.
        if ("暂无可用优惠劵".equals(coupon_name.getText().toString())) {
            ToastUtil.show(this, "暂无可用优惠劵");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("coupon_id", coupon_id);
            // Passes amount, the product subtotal without freight, formatted as text.
            bundle.putString("amount", CommonHelper.with().formatDigital(amount));
            ActivityHelper.init(this).startActivityForResult(SelectCouponActivity.class, bundle, 258);
        }
    }

    @OnClick(R.id.submit_order)
    void submitClick() {
        if (TextUtils.isEmpty(consignee_id)) {
            ToastUtil.show(this, "请选择收货地址");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("coupon_id", coupon_id);
            map.put("consignee_id", consignee_id);
            // The amount sent is the displayed total text, so it reflects freight and any coupon
            // deduction as last shown.
            map.put("amount", total.getText().toString());
            getMessage(map);
            getPresenter().requestOrder(map);
            dialog.setContent("正在提交...");
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择或新增收货地址
                case 257:
                    // An OK result without data hides the address card and shows the add prompt; a
                    // new address starts a fresh freight request.
                    if (data != null) {
                        address_info.setVisibility(View.VISIBLE);
                        add_address.setVisibility(View.GONE);
                        consignee_id = data.getStringExtra("consignee_id");
                        consignee.setText(data.getStringExtra("consignee"));
                        mobile.setText(data.getStringExtra("mobile"));
                        address.setText(data.getStringExtra("address"));
                        getFreight();
                    } else {
                        address_info.setVisibility(View.GONE);
                        add_address.setVisibility(View.VISIBLE);
                    }
                    break;
                // 选择优惠券
                case 258:
                    // An empty coupon_id means none was chosen, and the total falls back to
                    // totalMoney. Otherwise the returned amount is subtracted, e.g. 120.00 − 15 =
                    // 105.00.
                    coupon_id = data.getStringExtra("coupon_id");
                    if (TextUtils.isEmpty(coupon_id)) {
                        coupon_name.setText("未使用");
                        coupon_name.setTextColor(getResources().getColor(R.color.text_grey));
                        total.setText(CommonHelper.with().formatDigital(totalMoney));
                    } else {
                        coupon_money = Double.parseDouble(data.getStringExtra("amount"));
                        coupon_name.setText(" - " + coupon_money + "元");
                        coupon_name.setTextColor(getResources().getColor(R.color.red));
                        total.setText(CommonHelper.with().formatDigital(totalMoney - coupon_money));
                    }
                    break;
            }
        }
    }

    /**
     * 接口回调，传递网络请求结果
     *
     * @param action 业务类型
     * @param from   回调方法来源
     * @param data   数据
     */
    @Override
    public void onDataSuccess(int action, int from, Object data) {
        switch (action) {
            // 默认收货地址
            case 291:
                // A List reply is the address list, and its first entry is used as the default;
                // any other reply is shown as a message and swaps to the error layout.
                if (data instanceof List) {
                    if (((List) data).size() > 0) {
                        AddressBean bean = (AddressBean) ((List) data).get(0);
                        consignee_id = bean.getConsignee_id();
                        address_info.setVisibility(View.VISIBLE);
                        add_address.setVisibility(View.GONE);
                        consignee.setText(bean.getConsignee());
                        mobile.setText(bean.getMobile());
                        address.setText(bean.getRegion() + "  " + bean.getAddress());
                        getFreight();
                    } else {
                        freight_tip = "请添加收货地址";
                        address_info.setVisibility(View.GONE);
                        add_address.setVisibility(View.VISIBLE);
                    }
                    // Groups are drawn before freight arrives, showing the tip or the calculating
                    // text in its place.
                    setBusiness();
                    stateLayout.showContent();
                } else {
                    stateLayout.showError();
                    ToastUtil.show(this, data);
                }
                break;
            // 运费
            case 305:
                dialog.cancel();
                if (data instanceof List) {
                    freightList.clear();
                    freightList.addAll((List<FreightBean>) data);
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < freightList.size(); j++) {
                            // Each fee is copied onto the CartBean with the same factory_id;
                            // groups with no match keep the freight they had before.
                            if (list.get(i).getFactory_id().equals(freightList.get(j).getFactory_id())) {
                                list.get(i).setFreight(freightList.get(j).getFee());
                            }
                        }
                    }
                } else {
                    // A non-list reply becomes the tip shown in each group that has no fee.
                    freight_tip = data.toString();
                    ToastUtil.show(this, data);
                }
                setBusiness();
                // With a coupon already applied, the total is recomputed from the new totalMoney;
                // without one, coupons are queried for the fresh product subtotal.
                if (!TextUtils.isEmpty(coupon_id)) {
                    total.setText(CommonHelper.with().formatDigital(totalMoney - coupon_money));
                } else {
                    getPresenter().requestCoupon(CommonHelper.with().formatDigital(amount));
                }
                break;
            // 可用优惠券
            case 306:
                // A non-list coupon reply leaves the label unchanged.
                if (data instanceof List) {
                    if (((List) data).size() > 0) {
                        coupon_name.setText(((List) data).size() + "张可用");
                    } else {
                        coupon_name.setText("暂无可用优惠劵");
                    }
                }
                break;
            // 提交订单
            case 307:
                dialog.cancel();
                // On success the payment details go to PaymentActivity and this screen finishes,
                // so going back does not return to the submitted order.
                if (data instanceof SubmitOrderBean) {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_sn", ((SubmitOrderBean) data).getOrder_sn());
                    bundle.putString("total_fee", ((SubmitOrderBean) data).getTotal_fee());
                    bundle.putString("subject", ((SubmitOrderBean) data).getSubject());
                    bundle.putString("body", ((SubmitOrderBean) data).getBody());
                    ActivityHelper.init(this).startActivity(PaymentActivity.class, bundle);
                    finish();
                } else {
                    ToastUtil.show(this, data);
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String msg) {
        dialog.cancel();
        // Only a failed address request swaps to the error layout, whose retry goes through
        // setOnErrorClick; other failures only show a toast.
        if (action == 291) {
            stateLayout.showError();
        }
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void setOnErrorClick() {
        // Retry restarts the whole chain from the default address.
        stateLayout.showWaiting();
        getPresenter().requestDefaultAddress();
    }
}
