/*
 * Builds paged and detail requests for factories: the shop's favourite factories, a searchable
 * supplier list, and one factory's homepage. A single offset counter holds the page of whichever
 * list was last started. The get methods reset it to 0 and the next methods advance it, so a next
 * call must follow a get on the same list or it continues from the other list's page.
 */
package com.torlatec.purchase.model;

import android.text.TextUtils;

import com.torlatec.purchase.base.BaseModel;
import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.network.RequestHelper;

import java.net.URLEncoder;

public class CompanyModel extends BaseModel {
    private final String COMPANY = "http://api.buyer.example/shop/supplier"; // 厂商列表
    public final String COLLECTIONCOMPANY = "http://api.buyer.example/shop/collect/factory/"; // 收藏厂商
    public final String COMPANYDETAIL = "http://api.buyer.example/shop/factory/homepage/"; // 厂商详情

    /**
     * Page index, not a row count; the query sends 10 * offset as the number of rows to skip.
     */
    private int offset;

    public CompanyModel(Object object, ResponseCallBack callBack){
        super(object, callBack);
        offset = 0;
    }

    /**
     * 厂商收藏列表
     */
    public void getCollectionCompany() {
        // Resets paging so that a following nextCollectionCompany asks for offset 10.
        offset = 0;
        RequestHelper.init().executeRequest(object, 278, COLLECTIONCOMPANY + getShopId() + "?&limit=10&offset=" + 0, callBack);
    }

    /**
     * 下一页厂商收藏列表
     */
    public void nextCollectionCompany() {
        // Increments before building the URL. After getCollectionCompany, the first call gives
        // offset=1 and skips 10 rows; the second skips 20.
        offset++;
        RequestHelper.init().executeRequest(object, 278, COLLECTIONCOMPANY + getShopId() + "?limit=10&offset=" + 10 * offset, callBack);
    }

    /**
     * 厂商列表
     */
    public void getCompany(String region_id, String keyword) {
        offset = 0;
        // Region and keyword are added only when non-empty. The keyword is URL-encoded so spaces
        // and non-ASCII text survive in the query, while region_id is appended as given.
        RequestHelper.init().executeRequest(object, 274, COMPANY + "?offset=0&limit=10" + (TextUtils.isEmpty(region_id) ? "" : ("&region_id=" + region_id)) + (TextUtils.isEmpty(keyword) ? "" : ("&keywords=" + URLEncoder.encode(keyword))), callBack);
    }

    /**
     * 下一页厂商列表
     */
    public void nextCompany(String region_id, String keyword) {
        offset++;
        // Filters are rebuilt from the arguments rather than stored, so callers must pass the same
        // region and keyword as the preceding getCompany.
        RequestHelper.init().executeRequest(object, 274, COMPANY + "?limit=10&offset=" + 10 * offset + (TextUtils.isEmpty(region_id) ? "" : ("&region_id=" + region_id)) + (TextUtils.isEmpty(keyword) ? "" : ("&keywords=" + URLEncoder.encode(keyword))), callBack);
    }

    /**
     * 厂商详情
     */
    public void getCompanyDetail(String factory_id) {
        // shop_id is optional here: with an empty shop id, the homepage request goes out with no
        // query string.
        RequestHelper.init().executeRequest(object, 295, COMPANYDETAIL + factory_id + (TextUtils.isEmpty(getShopId()) ? "" : ("?shop_id=" + getShopId())), callBack);
    }
}
