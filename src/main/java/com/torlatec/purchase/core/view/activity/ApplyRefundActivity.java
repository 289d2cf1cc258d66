/*
 * Screen for requesting a refund on one order. initData reads the order id, the allowed reasons
 * and the amount from the launching intent's "bundle" extra. reasonClick lets the user pick a
 * reason from a dialog, and applyClick sends the reason, amount and order id through the
 * presenter. The outcome comes back through onDataSuccess or onDataFailure, and both close the
 * progress dialog. On success the activity sets RESULT_OK and finishes, so the caller can react.
 */
package com.torlatec.purchase.core.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.core.presenter.ApplyRefundPresenter;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ApplyRefundPresenter.class)
public class ApplyRefundActivity extends BaseActivity<ApplyRefundPresenter> implements ResponseCallBack {

    @Bind(R.id.refund_money)
    TextView refund_money;

    @Bind(R.id.refund_reason)
    TextView refund_reason;

    private String order_id;

    /**
     * Raw reason list from the intent, separated by bars. It stays null when the bundle or key is
     * missing, and then the reason picker does nothing.
     */
    private String reason;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_apply_refund;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Wraps the base class's factory so that every presenter it creates is handed this
        // activity through takeView before it is returned.
        final PresenterFactory<ApplyRefundPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<ApplyRefundPresenter>() {
            @Override
            public ApplyRefundPresenter createPresenter() {
                ApplyRefundPresenter presenter = superFactory.createPresenter();
                presenter.takeView(ApplyRefundActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        builder.setIsBack(true).setTitle("申请退款").build();
        if(getIntent().getBundleExtra("bundle") != null){
            order_id = getIntent().getBundleExtra("bundle").getString("order_id");
            reason = getIntent().getBundleExtra("bundle").getString("refund_reason");
            refund_money.setText(getIntent().getBundleExtra("bundle").getString("amounts"));
        }

    }

    @OnClick(R.id.reason_linearLayout)
    void reasonClick(){
        if(reason == null){
            return;
        }
        // split takes a regular expression, so the bar is escaped. For example, "Damaged|Wrong
        // size" yields two items, and index 0 is preselected.
        new MaterialDialog.Builder(this)
                .items(reason.split("\\|"))
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Writing the chosen text into refund_reason is what later lets applyClick
                        // pass its empty check.
                        dialog.cancel();
                        refund_reason.setText(text.toString());
                        return true;
                    }
                })
                .show();
    }

    @OnClick(R.id.apply)
    void applyClick(){
        if(TextUtils.isEmpty(refund_reason.getText().toString())){
            ToastUtil.show(this,"请选择退款原因");
        }else{
            Map<String,String> map = new HashMap<>();
            map.put("refund_reason",refund_reason.getText().toString());
            // order_id is null here if the activity was opened without the bundle.
            map.put("amount",refund_money.getText().toString().trim());
            map.put("order_id",order_id);
            getPresenter().requsetApplyRefund(map);
            dialog.setContent("正在提交");
            dialog.show();
        }
    }


    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action){
            // Only action 256 is handled. A PostBean means the submission succeeded; any other
            // object is shown to the user as the message.
            case 256:
                dialog.cancel();
                if(object instanceof PostBean){
                    ToastUtil.show(this,"提交成功");
                    setResult(RESULT_OK);
                    finish();
                }else{
                    ToastUtil.show(this,object);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        dialog.cancel();
        ToastUtil.show(this,getResources().getString(R.string.data_failure_tip));
    }
}
