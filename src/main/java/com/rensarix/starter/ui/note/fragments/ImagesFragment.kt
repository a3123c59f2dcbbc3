/*
 * Shows an image gallery and copies each selection it reports into a local list and into the
 * images of the activity-scoped RecordViewModel. Camera requests go to onCameraCallback. The local
 * list is loaded into every new gallery view, so earlier picks reappear when the view is
 * recreated.
 */
package com.rensarix.starter.ui.note.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.rensarix.starter.R
import kotlinx.android.synthetic.main.f_gallery.view.*
import unnamed.ImageItem
import unnamed.RecordViewModel

class ImagesFragment : EditorFragment<ArrayList<ImageItem>>() {

    private val selectedImages = arrayListOf<ImageItem>()
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(activity!!).get(RecordViewModel::class.java)
    }
    /**
     * Defaults to a no-op until the host assigns it.
     */
    var onCameraCallback: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_gallery, container, false).apply {
            gallery?.imageSelectedListener = {
                selectedImages.clear()
                selectedImages.addAll(it)
                viewModel.images.value = it
            }
            gallery?.onCamera = {
                onCameraCallback()
            }
            gallery?.load(selectedImages)
        }
    }
}
