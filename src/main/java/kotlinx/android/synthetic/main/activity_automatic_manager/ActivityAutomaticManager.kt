package kotlinx.android.synthetic.main.activity_automatic_manager

import android.app.Activity
import androidx.appcompat.widget.AppCompatImageView
import com.rensarix.starter.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView

// The views of layout activity_automatic_manager, as the synthetic import names them.
val Activity.automatic_manager_close: AppCompatImageView get() = findViewById(R.id.automatic_manager_close)
val Activity.automatic_manager_list: SwipeRecyclerView get() = findViewById(R.id.automatic_manager_list)
