/*
 * Sends one Volley StringRequest and turns its outcome into RequestModel messages for a Handler.
 * The constructor picks POST when a map is given and GET otherwise. executeRequest resolves a
 * Context, checks connectivity, and either reports at once or queues the request through
 * RequestManager. A success deserializes the body and sends type 3 with from 10; unless first is
 * 8, it also stores the body on CommonHelper's executor when StateSerialize.isCache accepts it. No
 * network or an error sends type 4 for first 8 or 6, and type 2 for first 5, which makes the
 * handler read the cache.
 */
package com.torlatec.purchase.network;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torlatec.purchase.common.ClassMatch;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.hawk.BuildHawk;
import com.torlatec.purchase.json.JsonHelper;
import com.torlatec.purchase.json.StateSerialize;
import com.torlatec.purchase.model.RequestModel;
import com.torlatec.purchase.utils.CommonHelper;
import com.torlatec.purchase.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 描述: 网络请求
 */
public class HttpRequest {

    private int action;
    private int first;
    private String url;
    private Map<String,String> map;
    private int method;
    private Handler handler;
    private Context context;

    /**
     * A non-null map, even an empty one, makes the request a POST.
     */
    public HttpRequest(int action,int first,String url,Map<String,String> map,Handler handler){

        this.action = action;
        this.first = first;
        this.url = url;
        this.map = map;
        this.handler = handler;

        if (map != null){

            method = Request.Method.POST;
            LogUtil.i("请求方式：POST");
        }else{

            method = Request.Method.GET;
            LogUtil.i("请求方式：GET");
        }
    }

    /**
     * object is the source of context here and is also passed to RequestManager.addRequest;
     * context must be set before getHeaders and CacheRunnable read it.
     */
    public void executeRequest(Object object){

        if (object instanceof  Context){
            context = (Context) object;
        }else{
            context = ((Fragment)object).getActivity();
        }

        //首先判断网络连接是否可用
        if (!CommonHelper.with().checkNetWork(context)){

            // For any first other than 5, 6 or 8, including 7, this model is sent with no type,
            // action or response set.
            RequestModel model = new RequestModel();
            if(first == 8 || first == 6){
                model.setType(4);
                model.setAction(action);
                model.setResponse("网络连接失败");
            }else if(first == 5){
                model.setType(2);
                model.setAction(action);
                model.setUrl(url);
                model.setFirst(first);
                model.setMap(map);
            }
            Message msg = handler.obtainMessage();
            msg.obj = model;
            handler.sendMessage(msg);
        }else{

            StringRequest request = new StringRequest(method,url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    LogUtil.i("--->网络请求结果:" + response);
                    // The action selects the target class, so onDataSuccess receives the parsed
                    // object rather than the raw string.
                    Object obj = JsonHelper.DeserializeData(response, ClassMatch.findClass(action));
                    RequestModel model = new RequestModel();
                    model.setType(3);
                    model.setAction(action);
                    model.setResponse(obj);
                    model.setFrom(10);
                    Message msg = handler.obtainMessage();
                    msg.obj = model;
                    handler.sendMessage(msg);

                    //带map的POST请求不做缓存处理
                    if (first!=8) {

                        // The body is stored only when StateSerialize.isCache returns true for it.
                        if (StateSerialize.isCache(response)){

                            //缓存住这串json，下次可以快速加载
                            CommonHelper.with().getExecutorService().execute(new CacheRunnable(response));
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Same outcome as the no-network branch above: first 8 or 6 fails, first 5
                    // falls back to the local cache.
                    RequestModel model = new RequestModel();
                    if(first == 8 || first == 6){
                        model.setType(4);
                        model.setAction(action);
                        model.setResponse("连接服务器失败");
                    }else if(first == 5){
                        model.setType(2);
                        model.setAction(action);
                        model.setUrl(url);
                        model.setFirst(first);
                        model.setMap(map);
                    }
                    Message msg = handler.obtainMessage();
                    msg.obj = model;
                    handler.sendMessage(msg);
                }
            }){
              @Override
              protected Map<String,String> getParams() throws AuthFailureError{

                // For POST, Volley form-encodes this map as the body. A null map only occurs with
                // GET, where the superclass default is used.
                return map==null?super.getParams():map;
              }

              /**
               *重写Volley的getHeaders的方法，设置header
               * */
              @Override
              public Map<String,String> getHeaders() throws AuthFailureError{

                  // A fresh map on each call. The hawk value is built from context, the method
                  // name and the full url, including the ver parameter that RequestHelper appends.
                  Map<String,String> header = new HashMap<>();
                  //hawk验证
                  header.put("hawk-authorization",BuildHawk.getAuthorizationHeader(context,(method == Request.Method.POST)?"POST":"GET",url));

                  return header;
              }

              /**
               * 超时设置，时间为8秒，重试1次
               * */
              @Override
              public RetryPolicy getRetryPolicy()
              {
                  // Volley's DefaultRetryPolicy adds timeout × multiplier on each retry, so the
                  // single retry waits 16000 ms. A request can therefore take about 24 seconds
                  // before the error listener runs.
                  DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(8000, 1, 1.0f);
                  return retryPolicy;
              }
          };

            //添加到请求队列
            RequestManager.addRequest(request,object);
        }
    }

    /**
     * 网络缓存写入至数据库
     * */
    class CacheRunnable implements Runnable{

        /**
         * Raw response text, written unchanged as the json column.
         */
        private String response;

        public CacheRunnable(String json){

            this.response = json;
        }

        @Override
        public void run() {

            // Builds the same key as DataBaseRequest.executeQuery, from the outer instance's url
            // and map on the executor thread.
            StringBuffer SbBuilder = new StringBuffer();
            //组装请求Url
            if (map != null && !map.isEmpty()){

                SbBuilder.append(url).append("?");
                Iterator<Map.Entry<String,String>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry<String,String> entry = iterator.next();
                    SbBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
            }
            ContentValues values =  new ContentValues();
            // An empty builder means no map entries, so the bare url becomes the key, matching the
            // cache lookup.
            values.put("url", (!TextUtils.isEmpty(SbBuilder.toString())?SbBuilder.toString():url));
            values.put("json", response);
            // Keyed on the url column, so a later DataBaseRequest with the same url and map finds
            // this row.
            OperateSQLiteHelper.getInstance(context).updateData("Json", "url", values);
        }
    }
}
