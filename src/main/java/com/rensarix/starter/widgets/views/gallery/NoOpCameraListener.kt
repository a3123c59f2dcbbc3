/*
 * Default camera callback that does nothing until GalleryLayout.onCamera is assigned.
 */
package com.rensarix.starter.widgets.views.gallery

object NoOpCameraListener: () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
