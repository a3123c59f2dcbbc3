/*
 * Extension properties on Activity that find the views of layout activity_label_input by id on
 * every read. They are usable only once that layout is the content view.
 */
package kotlinx.android.synthetic.main.activity_label_input

import android.app.Activity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.starter.R

// The views of layout activity_label_input, as the synthetic import names them.
val Activity.label_input_close: AppCompatImageView get() = findViewById(R.id.label_input_close)
/**
 * The save action and the button below are both text views, not buttons.
 */
val Activity.label_input_save: AppCompatTextView get() = findViewById(R.id.label_input_save)
val Activity.label_input_button: AppCompatTextView get() = findViewById(R.id.label_input_button)
val Activity.label_icon_textfield: AppCompatEditText get() = findViewById(R.id.label_icon_textfield)
val Activity.label_input_list: RecyclerView get() = findViewById(R.id.label_input_list)
