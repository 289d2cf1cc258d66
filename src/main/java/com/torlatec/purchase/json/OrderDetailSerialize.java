/*
 * Parses an order-detail response. When code is 0, the result object's order, time, amount,
 * consignee and factory fields are copied as strings into an OrderDetailBean, and its products
 * array becomes a list of OrderProductBean attached to it. Any other code returns the message
 * string. A JSONException at any step returns the empty string, so a partly filled order is never
 * returned. Callers tell the cases apart by the runtime type of the returned Object.
 */
package com.torlatec.purchase.json;

import com.torlatec.purchase.bean.OrderDetailBean;
import com.torlatec.purchase.bean.OrderProductBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析订单详情数据
 */
public class OrderDetailSerialize implements ISerialize<Object> {
    @Override
    public Object deserialize(String json) {
        Object object = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 0) {
                JSONObject result = jsonObject.getJSONObject("result");

                OrderDetailBean orderDetailBean = new OrderDetailBean();
                // Every key below is read with getString and must be present, including time
                // fields such as payment_time and sys_refund_time; one absent key drops the whole
                // order.
                orderDetailBean.setOrder_id(result.getString("order_id"));
                orderDetailBean.setOrder_sn(result.getString("order_sn"));
                orderDetailBean.setTotal_amount(result.getString("total_amount"));
                orderDetailBean.setOriginal_amount(result.getString("original_amount"));
                orderDetailBean.setCreate_time(result.getString("create_time"));
                orderDetailBean.setPayment_time(result.getString("payment_time"));
                orderDetailBean.setShipping_time(result.getString("shipping_time"));
                orderDetailBean.setSys_refund_time(result.getString("sys_refund_time"));
                orderDetailBean.setSys_close_time(result.getString("sys_close_time"));
                orderDetailBean.setSys_receipt_time(result.getString("sys_receipt_time"));
                orderDetailBean.setShipping_fee(result.getString("shipping_fee"));
                orderDetailBean.setShipping_code(result.getString("shipping_code"));//物流编码
                orderDetailBean.setCoupon_amount(result.getString("coupon_amount"));
                orderDetailBean.setInvoice_no(result.getString("invoice_no"));//物流单号
                orderDetailBean.setReceipt_time(result.getString("receipt_time"));
                orderDetailBean.setOrder_status(result.getString("order_status"));
                orderDetailBean.setConsignee(result.getString("consignee"));
                orderDetailBean.setMobile(result.getString("mobile"));
                orderDetailBean.setRegion(result.getString("region"));
                orderDetailBean.setAddress(result.getString("address"));
                orderDetailBean.setFactory_id(result.getString("factory_id"));
                orderDetailBean.setFactory_name(result.getString("factory_name"));
                orderDetailBean.setFactory_tel(result.getString("factory_tel"));
                // This message is a field of result, separate from the top-level message returned
                // when code is non-zero.
                orderDetailBean.setMessage(result.getString("message"));
                orderDetailBean.setIs_changed(result.getString("is_changed"));//是否改变价格
                // products is required even for an order with no items; an empty array yields an
                // empty list.
                JSONArray jsonArray = result.getJSONArray("products");
                List<OrderProductBean> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    OrderProductBean orderProductBean = new OrderProductBean();
                    JSONObject jo = jsonArray.getJSONObject(i);
                    orderProductBean.setProduct_id(jo.getString("product_id"));
                    orderProductBean.setProduct_name(jo.getString("product_name"));
                    orderProductBean.setPrice(jo.getString("price"));
                    orderProductBean.setQuantity(jo.getString("quantity"));
                    // The image comes from the img_path key and is stored as product_logo.
                    orderProductBean.setProduct_logo(jo.getString("img_path"));
                    list.add(orderProductBean);
                }
                // The product list is attached before the bean becomes the return value, so a
                // successful result always carries its products.
                orderDetailBean.setList(list);
                object = orderDetailBean;
            } else {
                object = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
