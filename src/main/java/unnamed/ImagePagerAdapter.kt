/*
 * Builds one page per ImageFolder, each a four-column vertical staggered grid of that folder's
 * images, and keeps one selection shared across all pages in selectedImages. Grid taps arrive
 * through the callback handed to GalleryImageAdapter. A null item starts the camera; a real item
 * toggles the selection, and the whole list goes to selectStateListener.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.PagerAdapter

class ImagePagerAdapter(
        private val images: ArrayList<ImageFolder>,
        val selectStateListener: OneArgCallback<ArrayList<ImageItem>, Unit>,
        val onCamera: () -> Unit) : PagerAdapter() {
    /**
     * Holds at most one image, and the same list instance goes to selectStateListener on every
     * change.
     */
    val selectedImages = ArrayList<ImageItem>()
    var currentView: AppCompatImageView? = null
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = images[position]
        val v = RecyclerView(container.context)
        v.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        v.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        v.isNestedScrollingEnabled = true

        v.adapter = GalleryImageAdapter(position, item.images().map {
            it as ImageItem
        } as ArrayList<ImageItem>, this, object : OneArgCallback<ImageItem?, Unit> {
            override fun invoke(it: ImageItem?) {
                if (it != null) {
                    // Tapping the selected image empties the list; tapping any other image
                    // replaces it, e.g. [A] then B gives [B].
                    if (selectedImages.contains(it)) {
                        selectedImages.clear()
                    } else {
                        selectedImages.clear()
                        selectedImages.add(it)
                    }
                    selectStateListener.invoke(selectedImages)
                } else {
                    onCamera.invoke()
                }
            }
        })
        container.addView(v)
        return v
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Pages are keyed by their view, since instantiateItem returns the RecyclerView it adds.
        return view == obj
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return images[position].title()
    }


    /** Rebinds the shown pages, e.g. after the selection was changed from outside. */
    fun refresh() = notifyDataSetChanged()

    override fun getCount(): Int {
        return images.size
    }

}
