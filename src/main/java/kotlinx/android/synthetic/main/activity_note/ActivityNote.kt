// Accessors that the `kotlinx.android.synthetic.main.activity_note.*` import names (the plugin is not used).
package kotlinx.android.synthetic.main.activity_note

import android.app.Activity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.ExpandMembersView.ExpandMembersView
import com.rensarix.starter.widgets.views.MemberButton.MemberButton
import com.rensarix.starter.widgets.views.categorys.CategoryDots
import com.rensarix.starter.widgets.views.tabs.RadioLinearLayout
import com.rensarix.starter.widgets.views.tag.SecondaryTagView

/**
 * Each getter runs findViewById again on every read, so a caller that touches a view many times
 * can hold it in a local.
 */
val Activity.input_text: AppCompatEditText get() = findViewById(R.id.input_text)
val Activity.input_component: LinearLayout get() = findViewById(R.id.input_component)
val Activity.member_button: MemberButton get() = findViewById(R.id.member_button)
/**
 * The property name matches the id mote_category_dots exactly; renaming one means renaming the
 * other.
 */
val Activity.mote_category_dots: CategoryDots get() = findViewById(R.id.mote_category_dots)
/**
 * The pager of category pages, with the dots above as its companion.
 */
val Activity.note_category_pager: ViewPager get() = findViewById(R.id.note_category_pager)
val Activity.note_layout_radio: RadioLinearLayout get() = findViewById(R.id.note_layout_radio)
val Activity.note_tag_view: SecondaryTagView get() = findViewById(R.id.note_tag_view)
val Activity.note_money: AppCompatTextView get() = findViewById(R.id.note_money)
val Activity.note_transfer: LinearLayout get() = findViewById(R.id.note_transfer)
/**
 * Like the other text-view accessors here, it returns AppCompatTextView, so the layout must
 * declare that type or a subclass.
 */
val Activity.note_tool_btn: AppCompatTextView get() = findViewById(R.id.note_tool_btn)
val Activity.radio_robot: AppCompatTextView get() = findViewById(R.id.radio_robot)
val Activity.expand_member_view: ExpandMembersView get() = findViewById(R.id.expand_member_view)
/**
 * These four image views, tag_number through tag_map, follow the same findViewById lookup.
 */
val Activity.tag_number: AppCompatImageView get() = findViewById(R.id.tag_number)
val Activity.tag_text: AppCompatImageView get() = findViewById(R.id.tag_text)
val Activity.tag_camera: AppCompatImageView get() = findViewById(R.id.tag_camera)
val Activity.tag_map: AppCompatImageView get() = findViewById(R.id.tag_map)
/**
 * Returns null-typed failures like the others if the current content view lacks this id.
 */
val Activity.tag_member_layout: LinearLayout get() = findViewById(R.id.tag_member_layout)
