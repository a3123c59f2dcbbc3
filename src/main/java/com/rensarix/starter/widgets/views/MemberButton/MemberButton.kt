/*
 * Inflates a button layout into this LinearLayout and restyles its one text child from a member
 * list. updateButton picks text and background by list size, and every lookup of that child goes
 * through findViewCached, which keeps a lazily built id-to-view map.
 */
package com.rensarix.starter.widgets.views.MemberButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.starter.R

class MemberButton @JvmOverloads constructor(private val context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

  init {
    LayoutInflater.from(context).inflate(R.layout.view_member_button, this, true)
  }

  /**
   * An empty list shows the reject label on the light background. One member shows that member's
   * name, and more show the count with a suffix (3 members gives "3人"); both use the dark solid
   * background.
   */
  fun updateButton(members: ArrayList<MemberEntity>) {
    if (members.isEmpty()) {
      findViewCached<AppCompatTextView>(R.id.button).text = resources.getText(R.string.reject)
      findViewCached<AppCompatTextView>(R.id.button).background = context.getDrawable(R.drawable.style_background_button_light_label)
    } else {
      if (members.size == 1) {
        findViewCached<AppCompatTextView>(R.id.button).text = members.first().name
      } else {
        findViewCached<AppCompatTextView>(R.id.button).text = "${members.size}人"
      }
      findViewCached<AppCompatTextView>(R.id.button).background = context.getDrawable(R.drawable.style_background_button_dark_solid)
    }
  }

  // Caches looked-up child views by id, including misses.
  internal var viewCache: HashMap<Int, View?>? = null
  /**
   * The map is created on first use, and the result is cast to T without a check, so asking for
   * the wrong type fails at the caller.
   */
  internal fun <T : View> findViewCached(id: Int): T {
    if (viewCache == null) viewCache = HashMap()
    var view: T? = viewCache!![id] as T?
    if (view == null) {
      view = findViewById(id)
      viewCache!![id] = view
    }
    return view as T
  }

}
