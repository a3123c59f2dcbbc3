// Accessors that the `kotlinx.android.synthetic.main.f_caculator.view.*` import names (the plugin is not used).
package kotlinx.android.synthetic.main.f_caculator.view

import android.view.View
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.calculator.Calculator

val View.calculator: Calculator get() = findViewById(R.id.calculator)
