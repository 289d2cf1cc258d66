/*
 * Wires ProductDetailActivity's fields and click handlers to its inflated views. bind looks up
 * each view id in source, casts it to the field's declared type and stores it in the field. Where
 * a handler is declared, bind attaches a debounced click listener that calls back into the
 * activity. unbind clears the same fields after the base class has cleared its own. bind must run
 * before the activity touches any of these fields.
 */
package com.torlatec.purchase.core.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity$$ViewBinder;

/**
 * Generic over T so one binder serves ProductDetailActivity and any subclass. It extends the base
 * activity's binder so the fields shared with BaseActivity are bound by the parent call.
 */
public class ProductDetailActivity$$ViewBinder<T extends ProductDetailActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Binds the base activity's views first; everything below belongs only to the detail
        // screen.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so every id in this method must exist in activity_product_detail. castView fails
        // in the same way if the view's class does not match the field type.
        view = finder.findRequiredView(source, R.id.dragLayout, "field 'dragLayout'");
        target.dragLayout = finder.castView(view, R.id.dragLayout, "field 'dragLayout'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = finder.castView(view, R.id.webView, "field 'webView'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
        view = finder.findRequiredView(source, R.id.product_name, "field 'product_name'");
        target.product_name = finder.castView(view, R.id.product_name, "field 'product_name'");
        view = finder.findRequiredView(source, R.id.guarantee, "field 'guarantee'");
        target.guarantee = finder.castView(view, R.id.guarantee, "field 'guarantee'");
        view = finder.findRequiredView(source, R.id.returnable, "field 'returnable'");
        target.returnable = finder.castView(view, R.id.returnable, "field 'returnable'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.product_parameter, "field 'product_parameter'");
        target.product_parameter = finder.castView(view, R.id.product_parameter, "field 'product_parameter'");
        view = finder.findRequiredView(source, R.id.company_logo, "field 'company_logo'");
        target.company_logo = finder.castView(view, R.id.company_logo, "field 'company_logo'");
        view = finder.findRequiredView(source, R.id.company_name, "field 'company_name'");
        target.company_name = finder.castView(view, R.id.company_name, "field 'company_name'");
        view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
        target.linearLayout = finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
        view = finder.findRequiredView(source, R.id.inventories, "field 'inventories'");
        target.inventories = finder.castView(view, R.id.inventories, "field 'inventories'");
        view = finder.findRequiredView(source, R.id.purchase_num, "field 'purchase_num'");
        target.purchase_num = finder.castView(view, R.id.purchase_num, "field 'purchase_num'");
        // collect is both a field and a click source, so one lookup serves both, and the
        // description names both uses for the error message.
        view = finder.findRequiredView(source, R.id.collect, "field 'collect' and method 'collectClick'");
        target.collect = finder.castView(view, R.id.collect, "field 'collect'");
        // The debouncing listener collapses rapid repeat taps into one call. target is final so
        // the anonymous listener can call back into the activity after bind returns.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.collectClick();
            }
        });
        view = finder.findRequiredView(source, R.id.region, "field 'region'");
        target.region = finder.castView(view, R.id.region, "field 'region'");
        view = finder.findRequiredView(source, R.id.main_product, "field 'main_product'");
        target.main_product = finder.castView(view, R.id.main_product, "field 'main_product'");
        view = finder.findRequiredView(source, R.id.productLayout, "field 'productLayout'");
        target.productLayout = finder.castView(view, R.id.productLayout, "field 'productLayout'");
        view = finder.findRequiredView(source, R.id.shopping, "field 'shopping' and method 'shoppingClick'");
        target.shopping = finder.castView(view, R.id.shopping, "field 'shopping'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The shopping, chat, call and shopping_cart handlers receive the tapped view. The
                // collect, subtract, plus and company handlers take no argument.
                target.shoppingClick(p0);
            }
        });
        // Field names and ids differ here: id cart_num feeds cartBadge, and id animation feeds
        // animationImage.
        view = finder.findRequiredView(source, R.id.cart_num, "field 'cartBadge'");
        target.cartBadge = finder.castView(view, R.id.cart_num, "field 'cartBadge'");
        view = finder.findRequiredView(source, R.id.animation, "field 'animationImage'");
        target.animationImage = finder.castView(view, R.id.animation, "field 'animationImage'");
        // From here on the ids are click-only: each view is looked up and given a listener but is
        // stored in no field.
        view = finder.findRequiredView(source, R.id.subtract, "method 'subtractClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.subtractClick();
            }
        });
        view = finder.findRequiredView(source, R.id.plus, "method 'addClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addClick();
            }
        });
        view = finder.findRequiredView(source, R.id.company, "method 'companyClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.companyClick();
            }
        });
        view = finder.findRequiredView(source, R.id.chat, "method 'chatClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chatClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.call, "method 'callClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.shopping_cart, "method 'cartClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cartClick(p0);
            }
        });
    }

    /**
     * Mirrors bind by nulling every field bind assigned. It does not remove the click listeners,
     * so they stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.dragLayout = null;
        target.scrollView = null;
        target.webView = null;
        target.viewPager = null;
        target.indicator = null;
        target.product_name = null;
        target.guarantee = null;
        target.returnable = null;
        target.content = null;
        target.product_parameter = null;
        target.company_logo = null;
        target.company_name = null;
        target.linearLayout = null;
        target.inventories = null;
        target.purchase_num = null;
        target.collect = null;
        target.region = null;
        target.main_product = null;
        target.productLayout = null;
        target.shopping = null;
        target.cartBadge = null;
        target.animationImage = null;
    }
}
