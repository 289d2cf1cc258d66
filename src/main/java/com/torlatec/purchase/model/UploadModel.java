/*
 * Uploads local files as temporary images through UploadHelper, each to a path under the temporary
 * upload endpoint with a form key. It does not extend BaseModel and passes no callback, so no
 * result is returned here.
 */
package com.torlatec.purchase.model;

import com.torlatec.purchase.utils.UploadHelper;

import java.util.Map;

public class UploadModel {
    private final String UPLOAD = "http://app.buyer.example/image/uploadTmp/";

    public UploadModel(){}

    /**
     * 上传文件
     */
    public void uploadShop(String filePath, Map<String, String> map){
        // The file is sent under the form key shop, along with the caller's extra fields.
        UploadHelper.getInstance().uploadFile(filePath, "shop", UPLOAD + "shop_face", map);
    }

    /**
     * 上传文件
     */
    public void uploadLicense(String filePath, Map<String, String> map){
        UploadHelper.getInstance().uploadFile(filePath, "license", UPLOAD + "business_license", map);
    }

    public void uploadImages(String filePath,String key){
        // The caller chooses the form key, and no extra fields are sent.
        UploadHelper.getInstance().uploadFile(filePath, key, UPLOAD + "business_license", null);
    }
}
