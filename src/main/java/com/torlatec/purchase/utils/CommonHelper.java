package com.torlatec.purchase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.torlatec.purchase.core.view.activity.LoginActivity;

import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared helpers: network state, the worker pool, image sizes, prices and login checks.
 */
public class CommonHelper {
    private static CommonHelper helper;
    private ExecutorService executorService;

    private CommonHelper() {
    }

    public static synchronized CommonHelper with() {
        if (helper == null) {
            helper = new CommonHelper();
        }
        return helper;
    }

    /**
     * True when a network is connected.
     */
    public boolean checkNetWork(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * One pool for all background work, sized for the device's cores.
     */
    public synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 1);
        }
        return executorService;
    }

    /**
     * Points an image URL at a size variant: the "/org/" folder becomes "/WxH/". size is "WxH" or
     * one of the list sizes "Product" (345x345), "Company" (160x160) and "Sort" (140x140); any
     * other value keeps the original. An empty path gives null, which loads no image.
     */
    public String changeUrl(String path, String size) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(size)) {
            return TextUtils.isEmpty(path) ? null : path;
        }
        if ("Product".equals(size)) {
            size = "345x345";
        } else if ("Company".equals(size)) {
            size = "160x160";
        } else if ("Sort".equals(size)) {
            size = "140x140";
        }
        if (size.matches("[0-9]+x[0-9]+")) {
            return path.replace("/org/", "/" + size + "/");
        }
        return path;
    }

    /**
     * The price text with the decimals after the point drawn smaller.
     */
    public CharSequence getPrice(Activity activity, String price) {
        if (price == null) {
            return "";
        }
        SpannableString text = new SpannableString(price);
        int point = price.indexOf('.');
        if (point >= 0) {
            text.setSpan(new RelativeSizeSpan(0.75f), point, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * Two decimals, such as 12.5 -> "12.50".
     */
    public String formatDigital(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * An 11-digit mainland mobile number starting with 13, 15, 17 or 18.
     */
    public boolean checkPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.trim().matches("1[3578][0-9]{9}");
    }

    /**
     * Returns true when the user still has to log in, and then opens the login screen. Callers
     * go on only when it returns false.
     */
    public boolean isLogin(Activity activity) {
        if (TextUtils.isEmpty(UserHelper.init(activity).getUserInfoBean().getShop_id())) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(activity, LoginActivity.class);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }
}
