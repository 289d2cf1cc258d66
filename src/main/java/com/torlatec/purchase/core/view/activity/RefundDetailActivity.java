/*
 * Loads one refund's details by order number through RefundDetailPresenter and fills the labels
 * from the returned bean. initPresenter wraps the inherited factory, so each presenter it creates
 * already has this activity as its view and can report back through onDataSuccess and
 * onDataFailure. stateLayout moves between waiting, content and error, and tapping the error state
 * retries the same request.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.RefundDetailBean;
import com.torlatec.purchase.core.presenter.RefundDetailPresenter;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.DateUtil;
import com.torlatec.purchase.utils.ToastUtil;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RefundDetailPresenter.class)
public class RefundDetailActivity extends BaseActivity<RefundDetailPresenter> implements MultiStateView.OnStatusListener, ResponseCallBack {


    @Bind(R.id.refund_goods)
    TextView refund_goods;
    @Bind(R.id.refund_reason)
    TextView refund_reason;
    @Bind(R.id.refund_money)
    TextView refund_money;
    @Bind(R.id.apply_time)
    TextView apply_time;
    @Bind(R.id.handle_result)
    TextView handle_result;
    @Bind(R.id.linearLayout)
    LinearLayout linearLayout;
    @Bind(R.id.refuse_reason)
    TextView refuse_reason;

    private String order_sn;
    private RefundDetailBean detail;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refund_detail;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The inherited factory is captured before setPresenterFactory replaces it, so the wrapper
        // delegates to it.
        final PresenterFactory<RefundDetailPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<RefundDetailPresenter>() {
            @Override
            public RefundDetailPresenter createPresenter() {
                RefundDetailPresenter presenter = superFactory.createPresenter();
                presenter.takeView(RefundDetailActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        builder.setTitle("退款详情").setIsBack(true).build();

        if (getIntent().getBundleExtra("bundle") != null) {
            order_sn = getIntent().getBundleExtra("bundle").getString("order_sn");
        }

        // The listener is set before the request, so an error state shown by that request can
        // already be retried.
        stateLayout.setOnStatusListener(this);
        getPresenter().requsetRefundDetail(order_sn);
    }

    public void setData() {

        // A return_goods of "0" shows the first label; any other value, including null, shows the
        // second.
        refund_goods.setText("0".equals(detail.getReturn_goods()) ? "需要退货" : "不需要退货");
        refund_reason.setText(detail.getRefund_reason());
        refund_money.setText("￥" + detail.getAmount());
        apply_time.setText(DateUtil.dateToString(detail.getCreate_time(), "yyyy-MM-dd  HH:mm:ss"));
        refuse_reason.setText(detail.getRefuse_reason());

        // The layout is hidden first so it stays hidden for every status except "1"; an unknown
        // status leaves handle_result unchanged.
        linearLayout.setVisibility(View.GONE);
        if ("0".equals(detail.getStatus())) {
            handle_result.setText("管理员审核中");
        } else if ("1".equals(detail.getStatus())) {
            linearLayout.setVisibility(View.VISIBLE);
            handle_result.setText("拒绝退款");
        } else if ("2".equals(detail.getStatus())) {
            handle_result.setText("同意退款");
        }
    }


    @OnClick(R.id.service_phone)
    void phoneClick() {
        String tel = "000-00000000";
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action) {
            case 313:
                // A payload that is not the bean counts as failure: the error state shows and the
                // object is passed to ToastUtil.
                if (object instanceof RefundDetailBean) {
                    detail = (RefundDetailBean) object;
                    setData();
                    stateLayout.showContent();
                } else {
                    stateLayout.showError();
                    ToastUtil.show(this, object);
                }

                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        // Only action 313 switches the screen to the error state, but the failure toast shows for
        // any action.
        if (action == 313) {
            stateLayout.showError();
        }
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void setOnErrorClick() {
        // Shows the waiting state before sending the same order number again.
        stateLayout.showWaiting();
        getPresenter().requsetRefundDetail(order_sn);
    }
}
