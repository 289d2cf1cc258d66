/*
 * Reads the display metrics once, from an Activity's window or else from the context's resources,
 * and keeps them in a single shared instance. The getters return the width and height, a scale
 * against a 480-pixel-wide baseline, and rounded conversions between pixels and dp or sp that use
 * the stored density and scaled density.
 */
package com.torlatec.purchase.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 获取屏幕宽度高度
 * 根据屏幕分辨率机型版本，自动获取比例，
 */
public class ScreenHelper {

    // 得到屏幕大小详细信息
    private DisplayMetrics metrics;
    // 唯一实例
    private static ScreenHelper helper;

    // 初始化参数
    private ScreenHelper(Context context) {
        try {
            metrics = new DisplayMetrics();
            // Activity 从窗口取得显示数据，如分辨率等；其他上下文从资源取得
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            } else {
                metrics.setTo(context.getResources().getDisplayMetrics());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取ScreenHelper单例
     *
     * @param context 上下文
     * @return ScreenHelper单例
     */
    public synchronized static ScreenHelper init(Context context) {
        // Only the first call builds the instance. Later calls return it and ignore their context,
        // so the metrics stay those read at the first init.
        if (helper == null) {
            helper = new ScreenHelper(context);
        }
        return helper;
    }

    // 获取缩放比例
    public float getScale() {
        // 获取缩放比例
        float scale = (float) (metrics.widthPixels / 480.0 * 1.0);
        // A width of 0 gives a scale of 0, which falls back to 1 so sizes are not collapsed to
        // nothing. For example, 1080 pixels wide gives 2.25.
        if (scale <= 0) {
            scale = 1;
        }
        return scale;
    }

    // 获取宽度
    public int getWidth() {
        return metrics.widthPixels;
    }

    // 获取高度
    public int getHeight() {
        return metrics.heightPixels;
    }

    // 最优尺寸
    public int getBestLength(int length) {
        // Scales a size laid out for a 480-pixel width; with a scale of 2.25, 100 becomes 225.
        return Math.round(length * getScale());
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dp(float pixValue) {
        try {
            float scale = metrics.density;
            // Adding 0.5 before the int cast rounds non-negative results to the nearest whole
            // number. For example, 301 px at density 3.0 gives 100.33 + 0.5, truncated to 100.
            return (int) (pixValue / scale + 0.5f);
        } catch (Exception e) {
            return (int) pixValue;
        }

    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dp2px(int dipValue) {
        try {
            float scale = metrics.density;
            return (int) (dipValue * scale + 0.5f);
        } catch (Exception e) {
            return dipValue;
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public int px2sp(float pxValue) {
        float fontScale = metrics.scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public int sp2px(float spValue) {
        try {
            float fontScale = metrics.scaledDensity;
            return (int) (spValue * fontScale + 0.5f);
        } catch (Exception e) {
            return (int) spValue;
        }
    }

}
