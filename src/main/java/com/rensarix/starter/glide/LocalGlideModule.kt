/*
 * Registers the app's Glide module. applyOptions passes the builder to the default implementation
 * and adds no options of its own.
 */
package com.rensarix.starter.glide

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class LocalGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
    }

    companion object
}
