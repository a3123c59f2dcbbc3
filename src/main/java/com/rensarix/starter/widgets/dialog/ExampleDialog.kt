/*
 * Shows a full-screen dialog built from dialog_lock with the LockDialog style; the user cannot
 * dismiss it by touch or back press. onCreate fixes the style and cancel behaviour before the
 * dialog exists. onStart resizes the created window and sets its animations. onDestroyView empties
 * the view cache map.
 */
package com.rensarix.starter.widgets.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.rensarix.starter.R

class ExampleDialog : DialogFragment() {

    private var viewCache: HashMap<Int?, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect when called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.LockDialog)
        // With this false, back press and outside touches do nothing, so the dialog closes only
        // when code dismisses it.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.dialog_lock, container, false)
        val expand: ImageView = view.findViewById(R.id.lock_top)
        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            // This runs after super.onStart has shown the window, so MATCH_PARENT here replaces
            // the size the theme gave the window.
            dialog.window!!.setLayout(width, height)
            dialog.window!!.setWindowAnimations(R.style.LockDialogAnimation)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


    }


    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map is null-safe here, so nothing happens if it was never created.
        clearViewCache()
    }
}
