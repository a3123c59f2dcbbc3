package unnamed

import android.content.res.Resources
import com.bumptech.glide.request.RequestOptions

/**
 * Glide options the lists and screens share.
 */
object ImageDefaults {
    /** Round avatars and icons. */
    fun options(): RequestOptions = RequestOptions.circleCropTransform()

    fun defaultOptions(): RequestOptions = RequestOptions().centerCrop()

    /** A size in dp, in pixels, for override(). */
    fun size(dp: Int) = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
