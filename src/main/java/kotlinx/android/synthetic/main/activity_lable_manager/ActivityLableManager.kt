/*
 * Extension properties on Activity that find the views of layout activity_lable_manager by id on
 * every read. The package name keeps the layout's spelling.
 */
package kotlinx.android.synthetic.main.activity_lable_manager

import android.app.Activity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.tabs.MiniTabLayout

// The views of layout activity_lable_manager, as the synthetic import names them.
val Activity.label_close: AppCompatImageView get() = findViewById(R.id.label_close)
/**
 * A MiniTabLayout, the app's own tab widget, not a standard one.
 */
val Activity.label_tab: MiniTabLayout get() = findViewById(R.id.label_tab)
val Activity.label_add: AppCompatImageView get() = findViewById(R.id.label_add)
val Activity.label_list: RecyclerView get() = findViewById(R.id.label_list)
val Activity.label_button: AppCompatButton get() = findViewById(R.id.label_button)
