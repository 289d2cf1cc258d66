/*
 * Reads result as an array of arrays and groups the service entries by outer position, so the
 * first inner array lands under key 0, the second under key 1, and so on; each entry becomes a
 * ServiceBean holding an id and a name.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.ServiceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                // Keyed by position in the outer array; an empty outer array gives an empty map,
                // and an empty inner array gives an empty list under its index.
                Map<Integer, List<ServiceBean>> list = new HashMap<>();
                JSONArray result = jsonObject.getJSONArray("result");
                for (int i = 0; i < result.length(); i++) {
                    JSONArray parent = result.getJSONArray(i);
                    List<ServiceBean> children = new ArrayList<>();
                    for (int j = 0; j < parent.length(); j++) {
                        JSONObject r = parent.getJSONObject(j);
                        ServiceBean project = new ServiceBean();
                        project.setService_id(r.getString("service_id"));
                        // The response key name fills service_name.
                        project.setService_name(r.getString("name"));
                        children.add(project);
                    }
                    list.put(i, children);
                }
                return list;
            } else {
                return jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
