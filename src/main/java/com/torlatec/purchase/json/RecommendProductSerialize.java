/*
 * Parses a recommended-products response into a List of RecommendProduct models built from
 * result.list. It follows the same envelope as the other parsers: code 0 gives the list, another
 * code gives the message string, and a JSONException gives an empty string.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.RecommendProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendProductSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.getInt("code") == 0) {
				// 解析正确
				json = json.getJSONObject("result");
				List<RecommendProduct> products = new ArrayList<RecommendProduct>();
				String total = json.getString("total");
				// A total of zero or less skips "list" entirely and returns the empty list. A
				// total above zero requires "list" to be present.
				if (Integer.parseInt(total) > 0) {
					JSONArray jsonArray = json.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each element must carry all seven keys, since one missing key sends the
						// whole result to the empty-string return.
						JSONObject jsonObj = (JSONObject) jsonArray.getJSONObject(i);
						RecommendProduct model = new RecommendProduct();
						model.setProduct_id(jsonObj.getString("product_id"));
						model.setProduct_path(jsonObj.getString("img_path"));
						model.setProduct_name(jsonObj.getString("product_name"));
						model.setPrice(jsonObj.getString("price"));
						model.setFactory_id(jsonObj.getString("factory_id"));
						model.setWholesale_id(jsonObj.getString("wholesale_id"));
						model.setMin_num(jsonObj.getString("minimum_wholesale"));
						products.add(model);
					}
				}
				return products;
			} else {
				return json.getString("message");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

}
