/*
 * Purchase-request form: the user fills in product, brand, quantity, price and contact fields,
 * attaches up to four photos, and submits through AddPurchasePresenter. Photos live in list as
 * local paths, with a "null" add tile while fewer than four are chosen; tapping the grid opens
 * either the photo picker or the preview screen. On submit, validation runs first, then photos
 * upload one at a time through the shared UploadHelper, whose onUploadDone callback chains the
 * next upload and finally calls submitInfo. The presenter's reply arrives in onDataSuccess or
 * onDataFailure, which close the progress dialog.
 */
package com.torlatec.purchase.core.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torlatec.purchase.R;
import com.torlatec.purchase.adapter.AddPurchaseAdapter;
import com.torlatec.purchase.base.BaseActivity;
import com.torlatec.purchase.bean.PostBean;
import com.torlatec.purchase.bean.UpLoadBean;
import com.torlatec.purchase.core.presenter.AddPurchasePresenter;
import com.torlatec.purchase.custom.ClearEditText;
import com.torlatec.purchase.custom.GridViewForScrollView;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.json.JsonHelper;
import com.torlatec.purchase.utils.ActivityHelper;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.ToastUtil;
import com.torlatec.purchase.utils.UploadHelper;
import com.torlatec.purchase.utils.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AddPurchasePresenter.class)
public class AddPurchaseActivity extends BaseActivity<AddPurchasePresenter> implements
        ResponseCallBack, AdapterView.OnItemClickListener,UploadHelper.OnUploadProcessListener {
    @Bind(R.id.category)
    ClearEditText category;
    @Bind(R.id.product_name)
    ClearEditText product_name;
    @Bind(R.id.brand_name)
    TextView brandText;
    @Bind(R.id.radio0)
    RadioButton radio0;
    @Bind(R.id.radio1)
    RadioButton radio1;
    @Bind(R.id.purchase_num)
    ClearEditText purchase_num;
    @Bind(R.id.purchase_price)
    ClearEditText purchase_price;
    @Bind(R.id.phone_number)
    ClearEditText phone_number;
    @Bind(R.id.contacts)
    ClearEditText contacts;
    @Bind(R.id.requirement)
    ClearEditText requirement;
    @Bind(R.id.gridView)
    GridViewForScrollView gridView;

    /**
     * A brand comes from exactly one source: a library pick sets brand_id and blanks brand_name,
     * and a custom entry does the reverse; submitClick needs at least one of them to be non-empty.
     */
    private String brand_id;
    private String brand_name;

    /**
     * Local image paths for the grid, at most four entries, normally ending in the "null" add tile
     * whenever fewer than four images are chosen.
     */
    private ArrayList<String> list; //数据

    /**
     * Server paths from successful uploads, in upload order; cleared at each submit and joined
     * into img_path.
     */
    private ArrayList<String> images; //存储数据

    /**
     * Also the suffix of the upload name, e.g. the third photo uploads as purchase2.
     */
    private int index = 0;//图片上传索引
    private AddPurchaseAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_purchase;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    /**
     * Wraps the factory set up by super.initPresenter so each presenter it creates has
     * takeView(this) called on it before it is handed back.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void initPresenter() {
        super.initPresenter();
        final PresenterFactory<AddPurchasePresenter> superFactory = super.getPresenterFactory();
        setPresenterFactory(new PresenterFactory<AddPurchasePresenter>() {
            @Override
            public AddPurchasePresenter createPresenter() {
                AddPurchasePresenter presenter = superFactory.createPresenter();
                presenter.takeView(AddPurchaseActivity.this);
                return presenter;
            }
        });
    }

    /**
     * Registers this activity as the upload listener on the shared UploadHelper; onDestroy removes
     * it again.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        builder.setTitle("我要采购").setIsBack(true).build();
        adapter = new AddPurchaseAdapter(this);
        list = new ArrayList<>();
        images = new ArrayList<>();
        //"null" 为添加图片的占位项
        list.add("null");
        adapter.setList(list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        phone_number.setText(UserHelper.init(this).getUserInfoBean().getAccount());
        UploadHelper.getInstance().setOnUploadProcessListener(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the listener set in initData before the activity is destroyed.
        UploadHelper.getInstance().setOnUploadProcessListener(null);
        super.onDestroy();
    }

    //提交
    public void submitInfo(){
        Map<String,String> map = new HashMap<>();
        map.put("category_name",category.getText().toString().trim());
        map.put("product_name",product_name.getText().toString().trim());
        map.put("brand_id",brand_id);
        map.put("brand_name",brand_name);
        map.put("number",purchase_num.getText().toString().trim());
        map.put("price",purchase_price.getText().toString().trim());
        map.put("moblie",phone_number.getText().toString().trim());
        map.put("contact",contacts.getText().toString().trim());
        map.put("content",requirement.getText().toString().trim());

        // Each server path is followed by a comma, e.g. [a, b] gives "a,b,", and no uploads give
        // an empty string.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < images.size(); i++) {
            buffer.append(images.get(i) + ",");
        }

        map.put("img_path",buffer.toString());
        // onDataSuccess cancels the dialog only for action 256, while onDataFailure always does.
        getPresenter().requsetAddPurchase(map);
        dialog.setContent("正在提交");
        dialog.show();
    }

    /**
     * Checks the fields in order and shows only the first problem; category and requirement may be
     * left empty. When everything is valid, it restarts the upload chain from index 0 with images
     * emptied, so a retry after a failed upload starts over.
     */
    @OnClick(R.id.submit)
    void submitClick(){
        if (TextUtils.isEmpty(product_name.getText().toString().trim())){
            ToastUtil.show(this,"请填写产品名称");
        }else if (TextUtils.isEmpty(brand_id) && TextUtils.isEmpty(brand_name) ){
            ToastUtil.show(this,"请选择品牌或自定义品牌");
        }else if (TextUtils.isEmpty(purchase_num.getText().toString().trim())){
            ToastUtil.show(this,"请填写采购数量");
        }else if (TextUtils.isEmpty(purchase_price.getText().toString().trim())){
            ToastUtil.show(this,"请填写采购价格");
        }else if (TextUtils.isEmpty(phone_number.getText().toString().trim())){
            ToastUtil.show(this,"请填写手机号码");
        }else if (!CommonHelper.with().checkPhone(phone_number.getText().toString().trim())){
            ToastUtil.show(this,"手机号码格式不正确");
        }else if (TextUtils.isEmpty(contacts.getText().toString().trim())){
            ToastUtil.show(this,"请填写联系人姓名");
        }else {
            index = 0;
            images.clear();
            // Uploads only when the first entry is a real photo; with just the add tile, e.g. list
            // = ["null"], it submits right away.
            if (list.size() > 1 && !"null".equals(list.get(index))) {
                getPresenter().uploadImages(list.get(index), "purchase" + index);
            } else {
                submitInfo();
            }
        }

    }

    //自定义品牌
    public void addBand(){
        // Shows a text-input dialog. A non-empty name becomes the custom brand, swaps the radio
        // labels and clears brand_id, while empty input only closes the dialog.
        new MaterialDialog.Builder(getActivity()).input("请输入品牌名称", "", new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                dialog.cancel();
                if (!TextUtils.isEmpty(input.toString())) {
                    brand_name = input.toString();
                    radio1.setText(brand_name);
                    radio0.setText("品牌库选择");
                    brand_id = "";
                    brandText.setText(brand_name);
                    dialog.cancel();
                }
            }
        }).show();

    }

    /**
     * radio0 asks SelectBrandActivity for a brand under request code 259; radio1 opens the
     * custom-brand dialog.
     */
    @OnClick({R.id.radio0,R.id.radio1})
    public void radioClick(View view){
        switch (view.getId()){
            case R.id.radio0:
                //品牌库
                ActivityHelper.init(this).startActivityForResult(SelectBrandActivity.class,259);
                break;
            case R.id.radio1:
                addBand();
                break;
        }
    }


    /**
     * Tapping the add tile removes it and asks ChoicePhotoActivity for at most 4 - list.size()
     * photos, e.g. two chosen photos leave room for 2; onActivityResult restores the tile. Tapping
     * a photo strips the trailing add tile, then opens PreviewActivity at that position with the
     * remaining paths.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        if ("null".equals(list.get(i))) {
            list.remove(i);
            bundle.putInt("size", 4 - list.size());
            ActivityHelper.init(this).startActivityForResult(ChoicePhotoActivity.class, bundle, 257);
        } else {
            // Below four entries the last one is the add tile; at exactly four it is removed only
            // if it is the tile, since four real photos leave no tile.
            if (list.size() < 4) {
                list.remove(list.size() - 1);
            } else if (list.size() == 4 && "null".equals(list.get(3)))
                list.remove(list.size() - 1);
            bundle.putInt("type", 1);
            bundle.putInt("position", i);
            bundle.putStringArrayList("images", list);
            ActivityHelper.init(this).startActivityForResult(PreviewActivity.class,bundle,258);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only on RESULT_OK, except that a cancelled pick restores the add
        // tile, and codes other than 257-259 are ignored.
        if (resultCode != RESULT_OK && requestCode == 257 && list.size() < 4) {
            list.add("null");
            adapter.notifyDataSetChanged();
        }
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 257://相册,相机回调
                    // Picked paths are appended after the existing photos, and the add tile
                    // returns if room is left, e.g. 1 + 2 photos gives three entries plus the
                    // tile.
                    if (data != null && data.getStringArrayListExtra("images") != null)
                        list.addAll(data.getStringArrayListExtra("images"));

                    if (list.size() < 4) {
                        list.add("null");
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 258:
                    // The preview result replaces the whole list, then the add tile is appended
                    // when fewer than four entries remain.
                    list.clear();
                    list.addAll(data.getStringArrayListExtra("images"));
                    if (list.size() < 4) {
                        list.add("null");
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 259:
                    //采购品牌筛选回调
                    brandText.setText(data.getStringExtra("brand_name"));
                    radio0.setText(data.getStringExtra("brand_name"));
                    radio1.setText("自定义品牌");
                    brand_id = data.getStringExtra("brand_id");
                    brand_name = "";
                    break;
            }
    }

    /**
     * Only action 256 is handled. A PostBean closes the form; any other response is shown as a
     * toast and the form stays open.
     */
    @Override
    public void onDataSuccess(int action, int from, Object response) {
        switch (action) {
            case 256:
                dialog.cancel();
                if (response instanceof PostBean) {
                    ToastUtil.show(this, "发布成功");
                    finish();
                } else
                    ToastUtil.show(this, response);
                break;
        }
    }

    @Override
    public void onDataFailure(int action, String resultMessage) {
        dialog.cancel();
        ToastUtil.show(this, getResources().getString(R.string.data_failure_tip));
    }

    @Override
    public void initUpload(int fileSize) {
        dialog.setContent("图片上传中...");
        dialog.show();
    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }

    /**
     * Drives the sequential upload: each success stores the returned path, advances index and
     * uploads the next real photo, stopping at the add tile or the end of the list before
     * submitting. E.g. for list = [a, b, "null"], a uploads as purchase0 and b as purchase1, then
     * index 2 hits the tile and submitInfo runs.
     */
    @Override
    public void onUploadDone(int responseCode, String message) {
        dialog.cancel();
        // A code other than 1 stops the chain without submitting; images keeps whatever had
        // uploaded until the next submit clears it.
        if (responseCode != 1) {
            ToastUtil.show(this, "上传失败,请稍后再试");
        } else {
            Object obj = JsonHelper.DeserializeData(message, UpLoadBean.class);
            if (obj instanceof UpLoadBean) {
                index++;
                images.add(((UpLoadBean) obj).getFile_path());
                if (index < list.size() && !"null".equals(list.get(index))) {
                    getPresenter().uploadImages(list.get(index), "purchase" + index);
                } else {
                    submitInfo();
                }
            } else {
                // A reply that doesn't parse to UpLoadBean also stops the chain and is shown as
                // text.
                ToastUtil.show(this, obj.toString());
            }
        }

    }
}
