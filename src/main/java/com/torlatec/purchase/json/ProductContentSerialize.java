/*
 * Parses a product's content response into one ProductContent with its id and content string. A
 * non-zero code gives the message String, and a JSON failure gives "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.ProductContent;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductContentSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		Object obj="";
		try {
			JSONObject jsonObject=new JSONObject(json);
			if(jsonObject.getInt("code")==0){
				JSONObject object=jsonObject.getJSONObject("result");
				ProductContent bean=new ProductContent();
				// Both keys are required, so missing content makes the result "" rather than a
				// bean with empty content.
				obj=bean;
				bean.setProduct_id(object.getString("product_id"));
				bean.setContent(object.getString("content"));				
			}else{
				obj=jsonObject.getString("message");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			obj="";
		}
		return obj;
	}

}
