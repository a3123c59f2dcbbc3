/*
 * Extension properties on Activity that return the views of layout activity_fell_back by id. Each
 * read calls findViewById again, so they work only after the activity's content view holds these
 * ids.
 */
package kotlinx.android.synthetic.main.activity_fell_back

import android.app.Activity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.StateLayout

// The views of layout activity_fell_back, as the synthetic import names them.
val Activity.btn_fell_send: AppCompatButton get() = findViewById(R.id.btn_fell_send)
val Activity.input_fell: AppCompatEditText get() = findViewById(R.id.input_fell)
val Activity.layout_state: StateLayout get() = findViewById(R.id.layout_state)
val Activity.fell_close: AppCompatImageView get() = findViewById(R.id.fell_close)
