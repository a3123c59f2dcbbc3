/*
 * Icon-selection callback handed to the icon adapter; it ignores every icon passed in.
 */
package com.rensarix.starter.ui.setting.member

import com.rensarix.base_source.db.beans.IconEntity

object IconSelectListener : (IconEntity) -> Unit{
    override fun invoke(icon: IconEntity) {
        // 选中图标时不做额外处理
    }

}
