// Stand-in for SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel): the served builds need the
// old android.support classes, so they can't load here.
// Constants of a class rather than an enum, so that a Kotlin `when` over a few of them needs no else.
package com.scwang.smart.refresh.layout.constant;

public final class RefreshState {
    public static final RefreshState None = new RefreshState("None"),
            PullDownToRefresh = new RefreshState("PullDownToRefresh"), Refreshing = new RefreshState("Refreshing"),
            RefreshFinish = new RefreshState("RefreshFinish"), PullUpToLoad = new RefreshState("PullUpToLoad"),
            Loading = new RefreshState("Loading"), LoadFinish = new RefreshState("LoadFinish");
    private final String name;

    private RefreshState(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
