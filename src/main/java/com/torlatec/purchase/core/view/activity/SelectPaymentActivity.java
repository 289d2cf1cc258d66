/*
 * Offers three payment options and puts a check mark on the one the caller passed in as pay_mode.
 * It returns the tapped option as pay_mode, display name and logo drawable id. initData only marks
 * the current choice, and payClick builds the result and closes the screen.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;

public class SelectPaymentActivity extends BaseActivity {

    @Bind(R.id.check1)
    ImageView check1;
    @Bind(R.id.check2)
    ImageView check2;
    @Bind(R.id.check3)
    ImageView check3;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_payment;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initData() {
        builder.setIsBack(true).setTitle("支付方式").build();
        // Without the "bundle" extra, the screen closes at once.
        if(getIntent().getBundleExtra("bundle") == null){
            finish();
        }else {
            // pay_mode defaults to 1, so a bundle without that key marks check1. A value other
            // than 1, 2 or 3 changes no check mark's visibility.
            switch (getIntent().getBundleExtra("bundle").getInt("pay_mode",1)){
                case 1:
                    check1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    check2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    check3.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @OnClick({R.id.alipay, R.id.unionpay, R.id.weixin})
    public void payClick(View view) {
        Intent intent = new Intent();
        // Each row maps to a fixed mode: alipay 1, unionpay 2, weixin 3. These match the numbers
        // initData switches on.
        switch (view.getId()){
            case R.id.alipay:
                intent.putExtra("pay_mode",1);
                intent.putExtra("pay_name","支付宝");
                intent.putExtra("pay_logo",R.drawable.pay_alipay_icon);
                break;
            case R.id.unionpay:
                intent.putExtra("pay_mode",2);
                intent.putExtra("pay_name","银联");
                intent.putExtra("pay_logo",R.drawable.pay_unionpay_icon);
                break;
            case R.id.weixin:
                intent.putExtra("pay_mode",3);
                intent.putExtra("pay_name","微信");
                intent.putExtra("pay_logo",R.drawable.pay_weixin_icon);
                break;
        }
        setResult(RESULT_OK,intent);
        finish();
    }
}
