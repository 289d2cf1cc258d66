/*
 * Fetches product categories: a recommended list, the top-level parents, and the children of one
 * parent. Each call has its own request code, 258, 261 and 262, and none of them sends the shop
 * id.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

public class SortModel extends BaseModel {
    private final String RECOMMENDSORT = "http://api.buyer.example/shop/product/category"; // 推荐分类
    private final String PARENTSORT = "http://api.buyer.example/product/parent/category"; // 获取父分类
    private final String CHILDSORT = "http://api.buyer.example/product/child/category/"; // 获取子分类

    public SortModel(Object object, ResponseCallBack callBack){
        super(object, callBack);
    }

    /**
     * 获取推荐分类
     */
    public void getRecommendSort() {
        // The recommended list is requested on a shop path, unlike the parent and child lists.
        RequestHelper.init().executeRequest(object, 258, RECOMMENDSORT, callBack);
    }

    /**
     * 获取父分类
     */
    public void getParentSort() {
        RequestHelper.init().executeRequest(object, 261, PARENTSORT, callBack);
    }

    /**
     * 获取子分类
     */
    public void getChildSort(String categor_id) {
        // The category id is appended as the last path segment without encoding.
        RequestHelper.init().executeRequest(object, 262, CHILDSORT + categor_id, callBack);
    }
}
