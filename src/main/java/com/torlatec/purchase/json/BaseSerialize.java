/*
 * Static checks on a JSON response string, both keyed on its integer "code" field, where 0 means
 * success. iSCache only tests that code. iSNull also looks into the "result" object to decide
 * whether it has content. Both print and swallow any JSONException and return false, so malformed
 * JSON counts as no.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 关于对Json的解析
 */

public class BaseSerialize {

    public static boolean iSCache(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
            return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean iSNull(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                JSONObject obj = jsonObject.getJSONObject("result");
                String total = obj.optString("total");
                // With no total, the answer rests on whether result is present; getJSONObject
                // above has already required it, so this branch returns true.
                if(CommonUtil.isEmpty(total)){
                    Object o = jsonObject.opt("result");
                    if(o != null){
                        return true;
                    }else{
                        return false;
                    }
                }else {
                    // For example, total "3" gives true and "0" gives false.
                    if (Integer.parseInt(total) > 0) {
                        return true;
                    } else {
                        return false;
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
