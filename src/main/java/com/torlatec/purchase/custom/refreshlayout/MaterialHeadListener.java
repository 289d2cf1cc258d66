/*
 * Five callbacks, each given the MaterialRefreshLayout concerned; onPull and onRelease also pass a
 * float.
 */
package com.torlatec.purchase.custom.refreshlayout;

public interface MaterialHeadListener {
    void onBegin(MaterialRefreshLayout rl);
    void onComlete(MaterialRefreshLayout rl);
    void onPull(MaterialRefreshLayout rl, float f);
    void onRefreshing(MaterialRefreshLayout rl);
    void onRelease(MaterialRefreshLayout rl, float f);
}
