/*
 * Gives callers one entry point: it versions the URL, wraps the request in a RequestModel and
 * drives it through a Handler. Type 1 messages start an HttpRequest and type 2 start a
 * DataBaseRequest; both report back by posting further messages to this same handler. Types 3 and
 * 4 deliver onDataSuccess or onDataFailure to the stored callback. init builds a new helper on
 * every call. Each executeRequest overwrites object and callBack, so one instance follows one
 * request at a time.
 */
package com.torlatec.purchase.network;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.torlatec.purchase.interfaces.ResponseCallBack;
import com.torlatec.purchase.model.RequestModel;
import com.torlatec.purchase.utils.LogUtil;

import java.util.Map;

/**
 * 描述: 统一调用，回调模块
 */
public class RequestHelper {

    /**
     * Handler() binds to the looper of the thread that calls init. Every callback and every
     * queued request step runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            // Each message posted by these classes carries a RequestModel in obj.
            RequestModel model = (RequestModel) msg.obj;
            switch (model.getType()){

                case 1:
                    LogUtil.i("--->网络请求"+ model.getUrl());
                    // Passing this handler loops HttpRequest's results back here. object is read
                    // when the message is handled, so a later executeRequest on this instance
                    // changes it.
                    HttpRequest request = new HttpRequest(model.getAction(),model.getFirst(),model.getUrl(),model.getMap(),this);
                    request.executeRequest(object);
                    break;
                case 2:
                    LogUtil.i("--->本地请求"+ model.getUrl());
                    DataBaseRequest databaseRequest = new DataBaseRequest(
                            object,
                            model.getAction(),
                            model.getFirst(),
                            model.getUrl(),
                            model.getMap(),
                            this);
                    databaseRequest.executeQuery();
                    break;
                case 3:
                    LogUtil.i("--->请求成功");
                    try {
                        // from is 9 for a cache hit and 10 for a network result, so the callback
                        // can tell them apart. Exceptions from the callback are printed and
                        // swallowed.
                        callBack.onDataSuccess(model.getAction(), model.getFrom(), model.getResponse());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    LogUtil.i("--->请求失败");
                    try {
                        // Every type 4 path shown sets the response to a message String.
                        callBack.onDataFailure(model.getAction(),model.getResponse().toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    /**
     * Set by each init and cleared by CancelAll.
     */
    private static RequestHelper helper;
    private Object object;
    private ResponseCallBack callBack;

    private RequestHelper(){

    }

    public static synchronized RequestHelper init(){

       // object and callBack belong to one request: a helper shared by every caller would hand a
       // response to whichever screen asked last, so each call gets its own.
       helper = new RequestHelper();
       return helper;
    }

    /**
     * 以默认方式(first为5)执行请求
     * @param object 传Context或者Fragment
     * */
    public void executeRequest(Object object,int action,String url,ResponseCallBack callBack){

        // 0 is turned into 5 below: network first, cache on failure.
        executeRequest(object,0, action,url,(Map<String,String>)null,callBack);
    }

    /**
     * @param object 传Context或者Fragment
     * @param first 请求方式，见executeRequest(Object,int,int,String,Map,ResponseCallBack)
     * */
    public void executeRequest(Object object,int first,int action,String url,ResponseCallBack callBack){

        executeRequest(object,first, action,url,(Map<String,String>)null,callBack);
    }

    /**
     * 带map的POST请求，first为8
     * @param object 传Context或者Fragment
     * */
    public void executeRequest(Object object,int action,String url,Map<String,String>map,ResponseCallBack callBack){

        // The map should be non-null, since HttpRequest picks POST only for a non-null map.
        executeRequest(object,8, action,url,map,callBack);
    }

    /**
     * @param object 传Context或者Fragment
     * @param first 请求方式：0或5：先请求网络，失败时读取本地缓存；
     *              6和7：先读取本地缓存，没有缓存时请求网络，6在读到缓存后还会再请求一次网络；
     *              8：带map的POST请求，不读写缓存
     * */
    public void executeRequest(Object object,int first,int action,String url,Map<String,String>map,ResponseCallBack callBack){

        // Stored before the message is queued and read when it is handled, so the latest call's
        // values win.
        this.object = object;
        this.callBack = callBack;
        //url为空，执行出错~
        if (url.endsWith("/")){

            // Only one trailing slash is removed; for example "a/b//" becomes "a/b/".
            url = url.substring(0,url.length()-1);
        }
        //加上版本号
        if (url.contains("?")){

            // For example, "a/list?id=3" becomes "a/list?id=3&ver=1.7", and "a/list/" becomes
            // "a/list?ver=1.7". This versioned url is also the cache key and the url signed for
            // the hawk header.
            url = url + "&ver=" + "1.7";
        }else{

            url = url + "?ver=" + "1.7";
        }
        RequestModel model = new RequestModel();
        //先请求网络
        if(first == 5||first == 8||first == 0){

            model.setType(1);
            model.setUrl(url);
            model.setFirst(first == 0?5:first);//0按5处理
            model.setAction(action);
            model.setMap(map);
        }else {
            //先读取本地缓存
            if(first == 6||first == 7 ){

                model.setType(2);
                model.setUrl(url);
                model.setFirst(first);
                model.setAction(action);
                model.setMap(map);
            }
        }
        // For first values outside 0 and 5 to 8, the model is sent with none of its fields set.
        Message msg = handler.obtainMessage();
        msg.obj = model;
        handler.sendMessage(msg);
    }

    /**
     * 释放单例，下次init时重新创建
     * */
    public void CancelAll(){

        // Only the static reference is cleared. This instance, its queued messages and requests
        // already in RequestManager are left as they are.
        helper = null;
    }
}
