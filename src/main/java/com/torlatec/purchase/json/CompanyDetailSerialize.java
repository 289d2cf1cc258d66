/*
 * Maps a factory-detail response with code 0 onto a CompanyDetailBean. A different code returns
 * the message string, and a JSONException returns the empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.CompanyDetailBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析厂家详情
 */
public class CompanyDetailSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                JSONObject result = jsonObject.getJSONObject("result");
                CompanyDetailBean companyDetailBean = new CompanyDetailBean();
                companyDetailBean.setFactory_id(result.getString("factory_id"));
                // Key names differ from the setters: factory_name goes to company_name and logo to
                // company_logo.
                companyDetailBean.setCompany_name(result.getString("factory_name"));
                companyDetailBean.setCompany_logo(result.getString("logo"));
                // sign is the only optional field, because optString returns the empty string when
                // it is absent. Every other key here must be present, or the whole result falls
                // back to the empty string.
                companyDetailBean.setSign(result.optString("sign"));
                companyDetailBean.setRegion(result.getString("region"));
                companyDetailBean.setAddress(result.getString("address"));
                companyDetailBean.setContact(result.getString("contact"));
                companyDetailBean.setTel(result.getString("tel"));
                companyDetailBean.setMain_product(result.getString("main_product"));
                companyDetailBean.setIs_collected(result.getString("is_collected"));
                companyDetailBean.setReturnable(result.getString("returnable"));
                companyDetailBean.setGuaranteed(result.getString("guaranteed"));
                object = companyDetailBean;
            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
