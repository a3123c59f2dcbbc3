// Stand-in for SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel): the served builds need the
// old android.support classes, so they can't load here.
// How a header or footer moves with the content; this stand-in always translates it.
package com.scwang.smart.refresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
