/*
 * Gives every screen a shared setup. onCreate prepares the presenter, window, status-bar tint and
 * portrait lock, then loads the subclass layout and runs initData(BaseActivity), which binds
 * views, registers the activity with BaseApplication, builds the toolbar helper and a loading
 * dialog, shows the waiting state and finally calls the subclass's initData(). The hardware back
 * key and the toolbar back button both end in onBackClick, which finishes the activity.
 */
package com.torlatec.purchase.base;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torlatec.purchase.R;
import com.torlatec.purchase.cache.PreferencesHelper;
import com.torlatec.purchase.custom.MultiStateView;
import com.torlatec.purchase.icepick.Icepick;
import com.torlatec.purchase.utils.LogUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.torlatec.purchase.utils.ToolbarHelper;

import nucleus.presenter.Presenter;
import nucleus.view.NucleusAppCompatActivity;

/**
 * Subclasses supply the layout id, their own setup and the activity instance that this class
 * binds, registers, finishes and unbinds.
 */
public abstract class BaseActivity<PresenterType extends Presenter> extends NucleusAppCompatActivity<
        PresenterType> implements ToolbarHelper.OnBackListener {
    protected ToolbarHelper.Builder builder;
    protected SystemBarTintManager tintManager;
    /**
     * An indeterminate progress dialog, built in initData(BaseActivity), that outside taps cannot
     * dismiss; it stays null until then, and this class never shows it.
     */
    public MaterialDialog dialog;
    /**
     * Nullable because a layout may not contain this view; ButterKnife.bind fills it, and it is
     * used only after a null check.
     */
    @Nullable
    @Bind(R.id.stateLayout)
    protected MultiStateView stateLayout;

    /**
     * onCreate inflates a layout only when this is positive; otherwise it finishes the activity.
     */
    protected abstract int getLayoutResId();

    protected abstract void initData();

    /**
     * When this returns null, onCreate skips all layout setup and onDestroy skips unbinding.
     */
    protected abstract BaseActivity getActivity();

    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initPresenter();
        // A window feature must be requested before any content is set, so this runs before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (getActivity() != null) {
            // With a positive id, the layout is set before initData(BaseActivity) so the views
            // exist when ButterKnife binds them; an id of 0 skips both and finishes the activity.
            if (getLayoutResId() > 0 || getActivity() == null) {
                setContentView(getLayoutResId());
                initData(getActivity());
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    protected void initData(BaseActivity activity) {
        // Views are bound first so that stateLayout is filled before it is checked below.
        ButterKnife.bind(activity);
        // Registers the activity in the list that BaseApplication.exit later finishes.
        BaseApplication.getInstance().addActivity(activity);
        this.builder = new ToolbarHelper.Builder(this);
        this.builder.setOnBackListener(this);
        dialog = new MaterialDialog.Builder(this)
                .content("加载中...")
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .build();
        dialog.setCanceledOnTouchOutside(false);
        if (stateLayout != null) {
            stateLayout.showWaiting();
        }
        initData();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    public void onBackClick() {
        getActivity().finish();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.i("--->内存不足");
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            ButterKnife.unbind(getActivity());
        }
    }

    /**
     * Does nothing when the decor has no view with id contentView, when that view's parent is not
     * a FrameLayout, or when the id is 0; otherwise it lays a full-size image, stretched with
     * FIT_XY, over the content.
     */
    public void addGuideImage(int guideResourceId) {
        View contentView = getWindow().getDecorView().findViewById(R.id.contentView);
        if (contentView != null) {
            ViewParent mViewParent = contentView.getParent();
            if (mViewParent instanceof FrameLayout) {
                final FrameLayout vp = (FrameLayout) mViewParent;
                if (guideResourceId != 0) {
                    ImageView imageView = new ImageView(this);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(lp);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageResource(guideResourceId);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            vp.removeView(imageView);
                            // Only the home_tip image clears isHomeTip; tapping a guide image with
                            // any other id clears isMeTip.
                            if (guideResourceId == R.mipmap.home_tip){
                                PreferencesHelper.getInstance(getActivity()).setParam("Setting", "isHomeTip", false);
                            }else {
                                PreferencesHelper.getInstance(getActivity()).setParam("Setting", "isMeTip", false);
                            }
                        }
                    });
                    vp.addView(imageView);
                }
            }
        }
    }
}
