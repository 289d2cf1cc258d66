/*
 * Shows the refund details for one order. initData reads order_sn from the intent and shop_id from
 * the stored user info, then queues message 1, whose handler sends the request with action 773 to
 * RequestHelper. The onDataSuccess and onDataFailure callbacks either fill the views through
 * setData or switch the StateLayout to its error state. Clicking that error state goes through
 * setOnErrorClick, which shows loading and queues the same message again.
 */
package com.torlatec.purchase.core.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlatec.annotations.annotation.ContentView;
import com.torlatec.annotations.annotation.ViewInject;
import com.torlatec.annotations.annotation.event.OnClick;
import com.torlatec.purchase.R;
import com.torlatec.purchase.custom.LoadingDialog;
import com.torlatec.purchase.custom.StateLayout;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.Refund;
import com.torlatec.purchase.network.RequestHelper;
import com.torlatec.purchase.utils.DateUtil;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UserHelper;

/**
 * 退款详情
 */
@ContentView(R.layout.activity_refund)
public class RefundActivity extends BaseActivity implements ResponseCallBack, StateLayout.ClickListener {

    @ViewInject(R.id.title)
    TextView title;

    @ViewInject(R.id.baseLayout)
    StateLayout baseLayout;

    @ViewInject(R.id.return_amount)
    TextView return_amount;

    @ViewInject(R.id.is_return)
    TextView is_return;

    @ViewInject(R.id.return_reason)
    TextView return_reason;

    @ViewInject(R.id.apply_time)
    TextView apply_time;

    @ViewInject(R.id.refuse_reason)
    TextView refuse_reason;

    @ViewInject(R.id.handle_result)
    TextView handle_result;
    @ViewInject(R.id.linearLayout)
    LinearLayout linearLayout;


    /**
     * Set only by onDataSuccess before setData runs; setData reads it without a null check.
     */
    private Refund refund;


    //数据
    private final String REFUND = "http://api.store.example/refund/details/";
    private String shop_id;
    private String order_sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(this);
    }


    @Override
    public void initData() {
        title.setText("退款详情");
        shop_id = UserHelper.init(this).getUserInfo().getShop_id();
        order_sn = getIntent().getStringExtra("order_sn");
        baseLayout.setListener(this);
        // The request always starts from handleMessage, which is the same path the retry uses.
        handler.sendEmptyMessage(1);
    }


    public void setData() {


        // A response without a refund id is shown as the empty state instead of content.
        if (TextUtils.isEmpty(refund.getRefund_id())) {
            baseLayout.showEmpty("暂无数据");

        } else {
            baseLayout.showContent();

            // Only return_goods "0" shows the needs-return text; any other value, including null,
            // shows the not-needed text.
            is_return.setText("0".equals(refund.getReturn_goods()) ? "需要退货" : "不需要退货");
            return_reason.setText(refund.getRefund_reason());
            return_amount.setText("￥" + refund.getAmount());
            apply_time.setText(DateUtil.dateToString(refund.getCreate_time(), "yyyy-MM-dd  HH:mm:ss"));

            refuse_reason.setText(refund.getRefuse_reason());
            // The refuse-reason row is hidden by default and shown again only for status "1".
            linearLayout.setVisibility(View.GONE);

            // A status other than "0", "1" or "2" leaves handle_result unchanged.
            if ("0".equals(refund.getStatus())) {
                handle_result.setText("管理员审核中");
            } else if ("1".equals(refund.getStatus())) {
                linearLayout.setVisibility(View.VISIBLE);
                handle_result.setText("拒绝退款");
            } else if ("2".equals(refund.getStatus())) {
                handle_result.setText("同意退款");
            }
        }

    }


    /**
     * 返回
     *
     * @param view
     */
    @Override
    @OnClick(R.id.back_click)
    public void backClick(View view) {
        finish();
    }


    /**
     * 电话
     *
     * @param view
     */
    @OnClick(R.id.phone_click)
    public void phoneClick(View view) {
        String tel = "000-00000000";
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // NEW_TASK lets the dial screen start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The URL appends the order number as a path segment and shop_id as a query
                    // value, e.g. order_sn "A1" and shop_id "9" give REFUND + "A1?shop_id=9".
                    RequestHelper.init().executeRequest(RefundActivity.this, 773, REFUND + order_sn + "?shop_id=" + shop_id, RefundActivity.this);
                    break;
            }
        }
    };


    @Override
    public void setOnErrorClick() {
        baseLayout.showLoading();
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onDataSuccess(int action, int requestCode, Object object) {
        switch (action) {
            case 773:
                // Any result for action 773 that is not a Refund is shown as the error state.
                if (object instanceof Refund) {
                    refund = (Refund) object;
                    setData();
                } else {
                    baseLayout.showError();
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String msg) {
        // Closes any loading dialog, shows the error state, whose click retries through
        // setOnErrorClick, and shows a toast.
        LoadingDialog.closeLoading();
        baseLayout.showError();
        ToastUtil.show(RefundActivity.this, R.string.error_tip);
    }
}
