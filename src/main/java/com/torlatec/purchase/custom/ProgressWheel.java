/*
 * Subclass of the materialish ProgressWheel that adds startSpinning as another name for spin().
 */
package com.torlatec.purchase.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 加载转圈，StateLayout 的 loading_layout 中使用；startSpinning/stopSpinning 控制转动。
 */
public class ProgressWheel extends com.pnikosis.materialishprogress.ProgressWheel {

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startSpinning() {
        // Starts the library's indeterminate rotation.
        spin();
    }
}
