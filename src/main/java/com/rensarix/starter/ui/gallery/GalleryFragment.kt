/*
 * Shows one line of text from a GalleryViewModel. onCreateView gets the fragment-scoped view
 * model, inflates the layout and gives its text view to a TextUpdater, which observes the view
 * model's text LiveData and copies each value into the view.
 */
package com.rensarix.starter.ui.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.rensarix.starter.R
import unnamed.GalleryViewModel

class GalleryFragment : Fragment() {

    private lateinit var galleryViewModel: GalleryViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, so the same view model instance comes back when the view is
        // rebuilt.
        galleryViewModel =
            ViewModelProviders.of(this).get(GalleryViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_gallery, container, false)
        val textView: TextView = root.findViewById(R.id.text_gallery)
        // The fragment's view is the owner, so every new value reaches the text view while the
        // view is at least started.
        galleryViewModel.text.observe(viewLifecycleOwner, TextUpdater(textView))

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private class TextUpdater(private val textView: TextView) : Observer<String> {
        override fun onChanged(t: String?) {
            // A null value leaves the view empty.
            textView.text = t
        }
    }
}
