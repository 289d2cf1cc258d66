/*
 * Only onRefresh must be implemented; onRefreshLoadMore and onfinish do nothing unless overridden.
 */
package com.torlatec.purchase.custom.refreshlayout;

public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

    }

    public void onfinish() {

    }
}
