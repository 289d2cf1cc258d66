/*
 * Two entry points turn a response string into an object. AnalysisData calls getData(String) by
 * reflection, and DeserializeData goes through the JSONLocator registry.
 */
package com.torlatec.purchase.json;

import java.lang.reflect.Method;

public class JsonHelper {
	public static Object AnalysisData(String result, Class cls) {
		Object obj = null;
		try {
			// Requires an accessible no-argument constructor. Any reflection failure is printed
			// and null is returned.
			Object jsonObject = cls.newInstance();
			Method method = cls.getMethod("getData", String.class);
			obj = method.invoke(jsonObject, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public static Object DeserializeData(String json, Class cls) {
		Object obj = "";
		// A null class and an unregistered class each return a distinct fixed String instead of
		// throwing.
		if (cls == null) {
			obj = "未找到解析实体";
		} else {
			ISerialize<?> localize = JSONLocator.getInstance()
					.getSerializer(cls);
			if (localize != null) {
				obj = localize.deserialize(json);
			} else {
				obj = "未找到解析类";
			}
		}
		return obj;
	}

}
