// Accessors that the `kotlinx.android.synthetic.main.f_gallery.view.*` import names (the plugin is not used).
package kotlinx.android.synthetic.main.f_gallery.view

import android.view.View
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.gallery.GalleryLayout

val View.gallery: GalleryLayout get() = findViewById(R.id.gallery)
