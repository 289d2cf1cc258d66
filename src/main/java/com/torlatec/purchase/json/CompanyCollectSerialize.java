/*
 * Parses a paged company response into a list of Company beans. It reads result.total and, only
 * when that is positive, each entry of result.list. A non-zero code returns the message string
 * instead, and a JSON error returns an empty string. The caller tells the outcomes apart by the
 * type of the returned object, and an empty list means success with no companies.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.Company;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 关于公司信息列表的序列化
 */

public class CompanyCollectSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                JSONObject obj = jsonObject.getJSONObject("result");
                object = new ArrayList<Company>();
                String total = obj.getString("total");
                // A total of "0" leaves the list empty without reading "list", so that key may be
                // absent in that case.
                if (Integer.parseInt(total) > 0) {
                    JSONArray jsonArray = obj.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        Company company = new Company();
                        company.setFactory_id(jsonObj.getString("factory_id"));
                        company.setFactory_name(jsonObj.getString("factory_name"));
                        company.setLogo(jsonObj.getString("logo"));
                        company.setRegion(jsonObj.getString("region"));
                        company.setMain_product(jsonObj.getString("main_product"));

                        ((List)object).add(company);
                    }

                }
            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing field in any entry lands here and drops every company already parsed.
            object = "";
        }
        return object;
    }
}
