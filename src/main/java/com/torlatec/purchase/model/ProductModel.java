/*
 * Builds the URLs for product requests and hands each one to RequestHelper, along with a request
 * code and the object and callBack held by BaseModel; results arrive through that callback rather
 * than as return values. Paged lists use a page size of 10 and one shared offset field: each get
 * method resets it to zero, and each matching next method increments it before building its URL.
 * Because the product, collected and history lists all share that one offset, paging one list
 * after fetching another continues from the wrong page unless the matching get method is called
 * first.
 */
package com.torlatec.purchase.model;

import android.text.TextUtils;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

public class ProductModel extends BaseModel {
    private final String PRODUCT = "http://api.buyer.example/shop/product"; // 产品列表
    private final String RECOMMENDPRODUCT = "http://api.buyer.example/shop/recommended/product"; // 首页推荐产品
    private final String LIKEPRODUCT = "http://api.buyer.example/shop/like/product"; // 猜你喜欢
    private final String COLLECTIONPRODUCT = "http://api.buyer.example/shop/collect/product/"; // 收藏的产品
    private final String HISTORYPRODUCT = "http://api.buyer.example/shop/history/product"; // 浏览历史
    private final String PRODUCTDETAIL = "http://api.buyer.example/shop/product/details/"; // 产品详情
    private final String PRODUCTRECOMMEND = "http://api.buyer.example/shop/product/recommended/"; // 相关推荐产品
	
		/**
		 * Counts pages already requested, not items; the URL offset is ten times this value.
		 */
		private int offset;
		private String paramenter;
		public int getOffset() {
			return offset;
		}
		public String getParamenter() {
			return paramenter;
		}
		public void setOffset(int offset) {
			this.offset = offset;
		}
		public void setParamenter(String paramenter) {
			this.paramenter = paramenter;
		}

    public ProductModel(Object object, ResponseCallBack callBack) {
        super(object, callBack);
        // Starting at zero means a next call made before any get call still asks for the second
        // page.
        offset = 0;
    }

    /**
     * 产品列表, paramenter为"&category_id=..."形式的筛选条件
     */
    public void getProduct(String paramenter) {
        offset = 0;
        // An empty or null paramenter adds nothing; otherwise it is appended exactly as given
        // after the limit.
        RequestHelper.init().executeRequest(object, 276, PRODUCT + "?offset=0&limit=10" + (TextUtils.isEmpty(paramenter) ? "" : paramenter), callBack);
    }

    /**
     * 下一页产品列表
     */
    public void nextProduct(String paramenter) {
        offset++;
        // Example: after getProduct, the first call sets offset to 1 and requests offset=10, and
        // the second sets it to 2 and requests offset=20.
        RequestHelper.init().executeRequest(object, 276, PRODUCT + "?limit=10&offset=" + 10 * offset + (TextUtils.isEmpty(paramenter) ? "" : paramenter), callBack);
    }

    /**
     * 首页推荐产品
     */
    public void getRecommendProduct() {
        RequestHelper.init().executeRequest(object, 259, RECOMMENDPRODUCT, callBack);
    }

    /**
     * 猜你喜欢
     */
    public void getLikeProduct() {
        // Always asks for the first four items with no paging, so offset is left untouched; the
        // results of getShop_id and getApp_id are appended directly after the query.
        RequestHelper.init().executeRequest(object, 260, LIKEPRODUCT + "?offset=0&limit=4" + getShop_id() + getApp_id(), callBack);
    }

    /**
     * 收藏的产品; 277是Messages.COMPANYINFO, 所以和浏览历史一样用297
     */
    public void getCollectionProduct() {
        offset = 0;
        // The shop id goes into the path before the query here, while the history calls append
        // getShop_id and getApp_id after it.
        RequestHelper.init().executeRequest(object, 297, COLLECTIONPRODUCT + getShopId() + "?offset=0&limit=10", callBack);
    }

    /**
     * 下一页收藏的产品
     */
    public void nextCollectionProduct() {
        offset++;
        RequestHelper.init().executeRequest(object, 297, COLLECTIONPRODUCT + getShopId() + "?limit=10&offset=" + 10 * offset, callBack);
    }

    /**
     * 浏览历史
     */
    public void getHistoryProduct() {
        offset = 0;
        RequestHelper.init().executeRequest(object, 297, HISTORYPRODUCT + "?offset=0&limit=10" + getShop_id() + getApp_id(), callBack);
    }

    /**
     * 下一页浏览历史
     */
    public void nextHistoryProduct() {
        offset++;
        RequestHelper.init().executeRequest(object, 297, HISTORYPRODUCT + "?limit=10&offset=" + 10 * offset + getShop_id() + getApp_id(), callBack);
    }

    /**
     * 产品详情, 同时记入浏览历史
     */
    public void getProductDetail(String product_id) {
        // product_id is put into the path as given; a null becomes the text "null" through string
        // concatenation.
        RequestHelper.init().executeRequest(object, 293, PRODUCTDETAIL + product_id + "?app_id=" + getAppId() + getShop_id(), callBack);
    }

    /**
     * 相关推荐产品, param为"厂商id[/分类id/产品id]?offset=0&limit=4"
     */
    public void getProductRecommend(String param) {
        // param is appended raw, so it must carry its own path segments and query string.
        RequestHelper.init().executeRequest(object, 294, PRODUCTRECOMMEND + param, callBack);
    }
}
