/*
 * Looks up a cached JSON response in the local "Json" table and reports the outcome to a Handler
 * as RequestModel messages. The lookup key is the request URL with its parameters appended. A hit
 * is deserialized into the class ClassMatch gives for the action and sent as type 3 with from 9.
 * Under first 6, a type 1 message follows, so the handler also runs a network request. A miss
 * sends type 1 for first 6 or 7 and a type 4 failure otherwise.
 */
package com.torlatec.purchase.network;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.torlatec.purchase.common.ClassMatch;
import com.torlatec.purchase.database.OperateSQLiteHelper;
import com.torlatec.purchase.json.JsonHelper;
import com.torlatec.purchase.model.RequestModel;
import com.torlatec.purchase.utils.LogUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * 描述: 数据库查询
 */
public class DataBaseRequest {

    private int action;
    private int first;
    private String url;
    private Map<String,String> map;
    private Handler handler;
    private Context context;


    /**
     * object must be a Context or a support Fragment; any other type throws ClassCastException at
     * the cast.
     */
    public DataBaseRequest(Object object,int action,int first,String url,Map<String,String> map,Handler handler){

        if (object instanceof  Context){
            this.context = (Context) object;
        }else{
            this.context = ((Fragment)object).getActivity();
        }
        this.action = action;
        this.first = first;
        this.url = url;
        this.map = map;
        this.handler = handler;
    }

    public void executeQuery(){

        // Stays null when map is null or empty, so the lookup key is then the bare url.
        StringBuffer SbBuilder = null;
        //组装请求Url
        if (map != null && !map.isEmpty()){

            SbBuilder = new StringBuffer();
            SbBuilder.append(url).append("?");
            Iterator<Map.Entry<String,String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String,String> entry = iterator.next();
                // With url "u" and map {k=v}, the key is "u?k=v&", trailing ampersand included, in
                // the map's iteration order. HttpRequest.CacheRunnable writes rows under this same
                // form, so the two must stay in step.
                SbBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }

        //执行查询操作
        Cursor cursor = OperateSQLiteHelper.getInstance(context).queryData("Json", "url", SbBuilder != null?SbBuilder.toString():url);
        //如果存在，相当于请求成功，回调至onDataSuccess
        if (cursor != null && cursor.getCount() > 0){

            // Only the first matching row is read.
            cursor.moveToFirst();
            String response = cursor.getString(cursor.getColumnIndex("json"));
            LogUtil.i("--->本地查询结果："+response);
            Object obj = JsonHelper.DeserializeData(response, ClassMatch.findClass(action));
            RequestModel model = new RequestModel();
            model.setType(3);
            model.setAction(action);
            model.setResponse(obj);
            model.setFrom(9);
            Message msg = handler.obtainMessage();
            msg.obj = model;
            handler.sendMessage(msg);

            //读到缓存后再请求一次网络
            if (first == 6){

                // Posted after the cached result, so the callback first gets the from 9 data and
                // later, if the network call succeeds, from 10 data for the same action.
                RequestModel newModel = new RequestModel();
                newModel.setType(1);
                newModel.setAction(action);
                newModel.setUrl(url);
                newModel.setFirst(first);
                newModel.setMap(map);
                Message newMsg = handler.obtainMessage();
                newMsg.obj = newModel;
                handler.sendMessage(newMsg);
            }
        }else{
            //如果不存在，做最后处理
            RequestModel model = new RequestModel();
            // first 5 arrives here from HttpRequest's no-network or error path, so a miss then
            // ends as a failure, while 6 and 7 go on to the network.
            if(first == 6 || first == 7){
                model.setType(1);
                model.setAction(action);
                model.setUrl(url);
                model.setFirst(first);
                model.setMap(map);
            }else{
                model.setType(4);
                model.setAction(action);
                model.setResponse("获取数据失败,请稍后再试");
            }
            Message msg = handler.obtainMessage();
            msg.obj = model;
            handler.sendMessage(msg);
        }
        //关闭游标
        if (cursor!=null){
            cursor.close();
        }
    }
}
