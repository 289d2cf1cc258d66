/*
 * Shows a form for creating or editing one delivery address and sends it through
 * AddressDetailPresenter. initData reads the launch bundle. A non-empty consignee_id selects edit
 * mode, which loads the saved address (reply action 292) and fills the form in setData; an empty
 * one starts a blank form. saveClick validates the fields and posts them as an add or an update. A
 * 256 reply carrying a PostBean returns the saved entry to the caller with RESULT_OK and closes
 * the screen.
 */
package com.torlatec.purchase.core.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.AddressDetailBean;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.core.presenter.AddressDetailPresenter;
import com.torlatec.purchase.custom.ClearEditText;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestManager;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ScreenHelper;
import com.torlatec.purchase.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

/**
 * 收货地址详情
 */
@RequiresPresenter(AddressDetailPresenter.class)
public class AddressDetailActivity extends BaseActivity<AddressDetailPresenter> implements ResponseCallBack, MultiStateView.OnStatusListener {

    @Bind(R.id.consignee)
    ClearEditText consignee;
    @Bind(R.id.phone)
    ClearEditText phone;
    @Bind(R.id.region_name)
    TextView region_name;
    @Bind(R.id.zipcode)
    ClearEditText zipcode;
    @Bind(R.id.detailed_address)
    ClearEditText detailed_address;
    @Bind(R.id.check_image)
    ImageView check;
    @Bind(R.id.address_default_tip)
    TextView address_tip;
    @Bind(R.id.save)
    TextView save;

    /**
     * Default-address choice; saveClick sends true as status "2" and false as "0".
     */
    private boolean isSelect;
    /**
     * A value of 1 changes the save label. AddressActivity's bundles carry no type, so screens
     * opened from there get the plain label.
     */
    private int type = 0;
    /**
     * Number of addresses the caller already has; a value of 0 or 1 locks isSelect to true in
     * defaultClick.
     */
    private int num;
    private String region_id;
    private String consignee_id;

    private AddressDetailBean detailBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_address_detail;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        PresenterFactory<AddressDetailPresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<AddressDetailPresenter>() {
            @Override
            public AddressDetailPresenter createPresenter() {
                AddressDetailPresenter presenter = superFactory.createPresenter();
                presenter.takeView(AddressDetailActivity.this);
                return presenter;
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent().getBundleExtra("bundle") != null) {
            type = getIntent().getBundleExtra("bundle").getInt("type", 0);
            num = getIntent().getBundleExtra("bundle").getInt("num", 0);
            consignee_id = getIntent().getBundleExtra("bundle").getString("consignee_id");
            region_id = getIntent().getBundleExtra("bundle").getString("region_id");
        }

        isSelect = true;
        ViewGroup.LayoutParams params = check.getLayoutParams();
        // Width and height get the same scaled length so the checkbox image stays square.
        params.width = params.height = ScreenHelper.init(this).getBestLength(19);

        if (!TextUtils.isEmpty(consignee_id)) {
            builder.setIsBack(true).setTitle("编辑地址").build();
            // The retry listener is registered only in edit mode, so setOnErrorClick always has a
            // consignee_id to reload.
            stateLayout.setOnStatusListener(this);
            stateLayout.showWaiting();
            // Runs the default toggle once. With num at 0 or 1, isSelect stays true; otherwise it
            // flips from true to false until setData applies the stored status.
            defaultClick();
            getPresenter().requsetAddressDetail(consignee_id);
        } else {
            builder.setIsBack(true).setTitle("新增地址").build();
            stateLayout.showContent();
        }

        if(type == 1){
            save.setText("保存并使用");
        }else {
            save.setText("保存");
        }
    }

    public void setData() {
        consignee.setText(detailBean.getConsignee());
        phone.setText(detailBean.getMobile());
        region_name.setText(detailBean.getRegion());
        // region_id is taken from the loaded address, so a save without picking a new region still
        // passes validation.
        region_id = detailBean.getRegion_id();
        zipcode.setText(detailBean.getZipcode());
        detailed_address.setText(detailBean.getAddress());

        // Status "2" marks the default address, the same encoding saveClick sends.
        if (detailBean.getStatus().equals("2")) {
            isSelect = true;
            RequestManager.loadImage().load(R.mipmap.small_checkbox_icon_).into(check);
            address_tip.setTextColor(getResources().getColor(R.color.blue));
        } else {
            isSelect = false;
            RequestManager.loadImage().load(R.mipmap.small_checkbox_icon).into(check);
            address_tip.setTextColor(getResources().getColor(R.color.text_grey));
        }

        stateLayout.showContent();
    }

    @OnClick(R.id.region)
    void regionClick() {
        ActivityHelper.init(this).startActivityForResult(CityActivity.class, 0x101);
    }

    @OnClick(R.id.default_address)
    void defaultClick() {
        // With at most one address the entry has to be the default, so the click only re-applies
        // the checked look. With num 3, a click turns an isSelect of true into false.
        if (num <= 1) {
            isSelect = true;
            RequestManager.loadImage().load(R.mipmap.small_checkbox_icon_).into(check);
            address_tip.setTextColor(getResources().getColor(R.color.blue));
        } else {
            isSelect = !isSelect;
            if (isSelect) {
                RequestManager.loadImage().load(R.mipmap.small_checkbox_icon_).into(check);
                address_tip.setTextColor(getResources().getColor(R.color.blue));
            } else {
                RequestManager.loadImage().load(R.mipmap.small_checkbox_icon).into(check);
                address_tip.setTextColor(getResources().getColor(R.color.text_grey));
            }
        }
    }

    @OnClick(R.id.save)
    void saveClick() {
        // Checks run in order and stop at the first failure with its own toast, so each tap shows
        // one message. The phone is checked for emptiness before its format is checked.
        if (TextUtils.isEmpty(consignee.getText().toString().trim())) {
            ToastUtil.show(this, "请填写收货人");
        } else if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            ToastUtil.show(this, "请填写手机号");
        } else if (!CommonHelper.with().checkPhone(phone.getText().toString().trim())) {
            ToastUtil.show(this, "手机号码格式不正确");
        } else if (TextUtils.isEmpty(region_id)) {
            ToastUtil.show(this, "请选择所在地区");
        } else if (TextUtils.isEmpty(zipcode.getText().toString().trim())) {
            ToastUtil.show(this, "请填写邮编");
        } else if (TextUtils.isEmpty(detailed_address.getText().toString().trim())) {
            ToastUtil.show(this, "请填写详细地址");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("consignee", consignee.getText().toString().trim());
            map.put("mobile", phone.getText().toString().trim());
            map.put("region_id", region_id);
            map.put("address", detailed_address.getText().toString().trim());
            map.put("zipcode", zipcode.getText().toString().trim());
            map.put("status", isSelect ? "2" : "0");

            // No consignee_id means a new address; otherwise the id is added to the map so the
            // update targets the existing entry.
            if (TextUtils.isEmpty(consignee_id)) {
                getPresenter().addAddress(map);
            } else {
                map.put("consignee_id", consignee_id);
                getPresenter().updateAddressDetail(map);
            }

            // The dialog is shown after the request is sent and is cancelled in the reply
            // callbacks.
            dialog.setContent("上传中...");
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0x101:
                    // The region picker returns both an id, used when saving, and a display name.
                    region_id = data.getStringExtra("region_id");
                    region_name.setText(data.getStringExtra("name"));
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(int action, int from, Object object) {
        switch (action) {
            case 256:
                dialog.cancel();
                if (object instanceof PostBean) {
                    Intent data = new Intent();
                    // The caller receives the id plus display fields. address joins region and
                    // street with two spaces, so "Region A" and "No. 5" give "Region A  No. 5".
                    data.putExtra("consignee_id", ((PostBean) object).getValue());
                    data.putExtra("consignee", consignee.getText().toString().trim());
                    data.putExtra("mobile", phone.getText().toString().trim());
                    data.putExtra("address", region_name.getText().toString().trim() + "  " + detailed_address.getText().toString().trim());
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else {
                    ToastUtil.show(this, object);
                }
                break;
            case 292:
                if (object instanceof AddressDetailBean) {
                    detailBean = (AddressDetailBean) object;
                    setData();
                } else {
                    // A reply of the wrong type leaves the form hidden behind the error view,
                    // where a tap retries the load.
                    stateLayout.showError();
                    ToastUtil.show(this, object);
                }
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String error) {
        dialog.cancel();
        // Only a failed detail load hides the form; a failed save keeps the entered values on
        // screen.
        if (action == 292) {
            stateLayout.showError();
        }
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void setOnErrorClick() {
        stateLayout.showWaiting();
        getPresenter().requsetAddressDetail(consignee_id);
    }
}
