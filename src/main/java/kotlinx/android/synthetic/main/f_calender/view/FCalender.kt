// Accessors that the `kotlinx.android.synthetic.main.f_calender.view.*` import names (the plugin is not used).
package kotlinx.android.synthetic.main.f_calender.view

import android.view.View
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.calander.Calender

val View.calender: Calender get() = findViewById(R.id.calender)
