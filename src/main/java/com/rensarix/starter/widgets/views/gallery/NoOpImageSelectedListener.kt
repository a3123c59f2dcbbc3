/*
 * Default selection callback that ignores the list until GalleryLayout.imageSelectedListener is
 * assigned.
 */
package com.rensarix.starter.widgets.views.gallery

import unnamed.ImageItem

object NoOpImageSelectedListener: (ArrayList<ImageItem>) -> Unit {
    override fun invoke(images: ArrayList<ImageItem>) {
        // do nothing
    }
}
