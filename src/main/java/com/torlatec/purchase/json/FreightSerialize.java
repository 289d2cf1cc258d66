/*
 * Reads result.shipping_fee, an array of per-factory fees, into a List of Freight. A non-zero code
 * gives the message String, and a JSON failure gives "".
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.model.Freight;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreightSerialize implements ISerialize<Object> {

	@Override
	public Object deserialize(String json) {
		Object obj="";
		try {
			JSONObject jsonObject=new JSONObject(json);
			if(jsonObject.getInt("code")==0){
				JSONObject object=jsonObject.getJSONObject("result");
			  List<Freight> list=new ArrayList<Freight>();
			  // The list is assigned before the loop, so an empty shipping_fee array returns an
			  // empty list. A failure on any entry later replaces it with "".
			  obj=list;
			  JSONArray array=object.getJSONArray("shipping_fee");
			  for(int i=0;i<array.length();i++){
				  JSONObject object2=array.getJSONObject(i);
				  Freight bean=new Freight();
				  bean.setFactory_id(object2.getString("factory_id"));
				  bean.setFee(object2.getString("fee"));
                  list.add(bean);				  
			  }
			 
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
