/*
 * Reads three order counts from the result object into one OrderStatistics bean, keeping each as a
 * string. Code 0 gives the bean, other codes give the server message, and a JSON error gives an
 * empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.OrderStatistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 关于订单数量统计的序列化
 */

public class OrderStatisticsSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                JSONObject obj = jsonObject.getJSONObject("result");
                object = new OrderStatistics();
                ((OrderStatistics) object).setPending_payment(obj.getString("pending_payment"));
                ((OrderStatistics) object).setNon_delivery(obj.getString("non_delivery"));
                ((OrderStatistics) object).setNon_receive(obj.getString("non_receive"));

            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The bean is assigned before its fields are set, so a missing count would otherwise
            // leave a partly filled bean.
            object = "";
        }
        return object;
    }
}
