/*
 * A row of mode buttons that reports a NoteMode through a replaceable callback when a child is
 * tapped, and shows or hides a location container by record type. Click listeners are attached
 * when the view is attached to a window, so children inflated earlier are covered.
 */
package com.rensarix.starter.widgets.views.tabs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.rensarix.starter.R
import unnamed.NoteMode
import unnamed.RecordType

class RadioLinearLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), View.OnClickListener {

    /**
     * Starts as a no-op object so onClick can invoke it without a null check;
     * onTabSelectedListener reads and replaces it.
     */
    private var tabSelectedCallback: (tab: NoteMode) -> Unit = DefaultTabSelectedCallback

    var onTabSelectedListener: (tab:NoteMode) -> Unit
        get() {
            return tabSelectedCallback
        }
        set(value) {
            tabSelectedCallback = value
        }

    /**
     * Expense and Income show the container with id radio_location_container, Transfer removes it
     * from layout, and other types leave it unchanged.
     */
    fun updateLocationVisibility(type : RecordType) {
        when (type) {
            RecordType.Expense -> {
                findViewById<FrameLayout>(R.id.radio_location_container).visibility = VISIBLE
            }
            RecordType.Income -> {
                findViewById<FrameLayout>(R.id.radio_location_container).visibility = VISIBLE
            }
            RecordType.Transfer -> {
                findViewById<FrameLayout>(R.id.radio_location_container).visibility = GONE
            }
            else -> {}
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The last child gets no click listener from this loop, so taps on it never reach onClick.
        for (i in 0 until childCount -1) {
            getChildAt(i).setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        // The child's position decides the mode, positions 0 to 4 in order, and any other position
        // falls back to CALCULATOR.
        val index = indexOfChild(v)
        var type = NoteMode.CALCULATOR
        when (index) {
            0 -> {
                type = NoteMode.CALCULATOR
            }
            1 -> {
                type = NoteMode.TEXT
            }
            2 -> {
                type = NoteMode.CALENDAR
            }
            3 -> {
                type = NoteMode.PHOTO
            }
            4 -> {
                type = NoteMode.MAP
            }
            else -> {}
        }
        tabSelectedCallback(type)
    }

    object DefaultTabSelectedCallback : (NoteMode) -> Unit {
        override fun invoke(tab: NoteMode) {
        }

    }

}
