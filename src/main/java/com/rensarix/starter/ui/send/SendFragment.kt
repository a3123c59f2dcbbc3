/*
 * Inflates the send screen and keeps its one text view in step with the text LiveData of a
 * SendViewModel scoped to this fragment.
 */
package com.rensarix.starter.ui.send

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rensarix.starter.R
import androidx.lifecycle.Observer
import unnamed.SendViewModel
import androidx.lifecycle.ViewModelProviders

class SendFragment : Fragment() {

    lateinit var sendViewModel: SendViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        sendViewModel =
            ViewModelProviders.of(this).get(SendViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_send, container, false)
        val textView: TextView = root.findViewById(R.id.text_send)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, even while
        // the fragment itself lives on.
        sendViewModel.getText().observe(viewLifecycleOwner, Observer {
            textView.text = it
        })
        return root
    }
}
