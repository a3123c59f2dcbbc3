/*
 * Binds a grid of images from images, led by a camera tile when mode is 0. A tap calls
 * tapCallback, with null for the camera tile. Each bound image shows its selection flag when it is
 * in parentAdapter.selectedImages, and parentAdapter.currentView records the flag shown last.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.starter.R
import com.bumptech.glide.Glide

class GalleryImageAdapter(
        private val mode: Int,
        val images: List<ImageItem>,
        private val parentAdapter: ImagePagerAdapter,
        tapCallback: (ImageItem?) -> Unit
) : RecyclerView.Adapter<SimpleViewHolder>() {

    val tapCallback: (ImageItem?) -> Unit

    init {
        this.tapCallback = tapCallback
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, i: Int) {
        // The first item shows the camera icon
        var i = i
        if (i == 0 && hasCameraItem()) {
            val imageView = holder.itemView.findViewById<AppCompatImageView>(R.id.image_gallery)
            imageView.setImageResource(com.rensarix.base_source.R.drawable.icon_camera)
            holder.itemView.setOnClickListener { v: View? -> tapCallback.invoke(null) }
        } else {
            // With the camera tile, adapter position i shows images[i - 1]; three images give four
            // items, and position 2 shows images[1].
            if (hasCameraItem()) {
                i--
            }
            Glide.with(holder.itemView)
                    .load(images[i].path)
                    .centerCrop()
                    .placeholder(R.drawable.loading)
                    .into(holder.itemView.findViewById<AppCompatImageView>(R.id.image_gallery))

            // Clicking an image passes it to the tap callback
            val image = images[i]
            holder.itemView.setOnClickListener {
                tapCallback.invoke(image)
                // After the callback runs, every item is bound again, so each flag is drawn afresh
                // from parentAdapter.selectedImages.
                notifyDataSetChanged()
            }
            // The flag recorded in currentView is hidden before this one is shown, so among the
            // selected images bound in one pass only the last one keeps its flag.
            if (parentAdapter.selectedImages.contains(image)) {
                parentAdapter.currentView?.visibility = View.GONE
                val view = holder.itemView.findViewById<AppCompatImageView>(R.id.image_gallery_flag)
                parentAdapter.currentView = view
                holder.itemView.findViewById<View>(R.id.image_gallery_flag).visibility = View.VISIBLE
            } else {
                val view =
                    holder.itemView.findViewById(R.id.image_gallery_flag) as AppCompatImageView
                view.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return if (hasCameraItem()) images.size + 1 else images.size
    }

    fun hasCameraItem(): Boolean {
        return mode == 0
    }

    /**
     * The view type is ignored, so the camera tile and the images share one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): SimpleViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_image_gallery, parent, false)
        return SimpleViewHolder(view)
    }

}
