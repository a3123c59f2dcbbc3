// Stand-in for SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel): the served builds need the
// old android.support classes, so they can't load here.
package com.scwang.smart.refresh.layout.api;

public interface RefreshFooter extends RefreshComponent {
    /** Returns whether the footer shows the no-more-data state. */
    default boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
