// Stand-in for SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel): the served builds need the
// old android.support classes, so they can't load here.
// Handed to a header or footer when it is set up; this stand-in hands none.
package com.scwang.smart.refresh.layout.api;

public interface RefreshKernel {
}
