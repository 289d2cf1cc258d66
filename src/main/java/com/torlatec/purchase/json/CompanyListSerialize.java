/*
 * Builds a list of Company beans from a paged response, in the same way as
 * CompanyCollectSerialize. The same five fields are read from each entry of result.list, and only
 * when result.total is above zero. The returned Object is a List on code 0, the server's message
 * String on any other code, and an empty String when the JSON cannot be parsed.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.Company;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 关于公司列表的序列化
 */

public class CompanyListSerialize implements ISerialize<Object>{

    @Override
    public Object deserialize(String json) {
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                JSONObject obj = jsonObject.getJSONObject("result");
                object = new ArrayList<Company>();
                // total arrives as a string and is converted with Integer.parseInt; a value such
                // as "12" enables the loop below.
                String total = obj.getString("total");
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
                // Non-zero codes carry their explanation in "message", which is handed back in
                // place of a list.
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            object = "";
        }
        return object;
    }
}
