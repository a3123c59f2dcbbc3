/*
 * Presses calculator keys by their view ids and checks three outputs: the expression in the input
 * box, the two-decimal value in the result box and the plain amount handed to the listener. keys
 * maps each character of a test string to a button id, so press("12+3×4") clicks six buttons in
 * order. Within one test, C clears the calculator between cases.
 */
package com.rensarix.starter.widgets

import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.calculator.Calculator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ResultCallback2

@RunWith(RobolectricTestRunner::class)
class CalculatorTest {
    private val calculator = Calculator(RuntimeEnvironment.getApplication())
    /**
     * Holds the last value the calculator passed to onResult.
     */
    private var handedOn = ""

    init {
        calculator.listener = object : ResultCallback2 {
            override fun onResult(data: String) {
                handedOn = data
            }
        }
    }

    private val keys = mapOf(
        '0' to R.id.calculator_num_zero, '1' to R.id.calculator_num_one, '2' to R.id.calculator_num_two,
        '3' to R.id.calculator_num_three, '4' to R.id.calculator_num_four, '5' to R.id.calculator_num_five,
        '6' to R.id.calculator_num_six, '7' to R.id.calculator_num_seven, '8' to R.id.calculator_num_eight,
        '9' to R.id.calculator_num_nine, '.' to R.id.calculator_num_decimal_point, '+' to R.id.calculator_operator_add,
        '-' to R.id.calculator_operator_subtract, '×' to R.id.calculator_operator_multiply,
        '÷' to R.id.calculator_operator_divide, '%' to R.id.calculator_operator_percent, '=' to R.id.calculator_equal,
        'C' to R.id.calculator_num_clear, '<' to R.id.calculator_delete
    )

    /**
     * getValue throws for a character missing from keys, so a typo in a test string fails the test
     * instead of being skipped.
     */
    private fun press(keysPressed: String) = keysPressed.forEach { calculator.findViewById<TextView>(keys.getValue(it)).performClick() }

    private val input get() = calculator.findViewById<EditText>(R.id.calculator_input).text.toString()
    private val result get() = calculator.findViewById<TextView>(R.id.calculator_result).text.toString()

    @Test
    fun multipliesAndDividesBeforeAddingAndHandsOnTheAmount() {
        press("12+3×4")
        // 12+3×4 gives 24 only if × binds before +, since left to right would give 60. The
        // listener gets 24 with no decimals.
        assertEquals("24.00", result)
        assertEquals("24", handedOn)
        press("=")
        assertEquals("24", input)
        press("C1÷3")
        assertEquals("0.33", result)
        press("C1÷8×8")
        assertEquals("1.00", result)
        press("C50%-2.5")
        // 50% counts as 0.5, and 0.5-2.5 is -2.
        assertEquals("-2.00", result)
    }


    @Test
    fun badInputIsCorrectedOrCountsAsZero() {
        // An operator with nothing before it is dropped, leaving just 5.
        press("×5")
        assertEquals("5", input)
        // A second operator replaces the first one, so + then × after 5 leaves ×.
        press("+×3")
        assertEquals("5×3", input)
        assertEquals("15.00", result)
        // Division by zero gives 0.00 rather than failing, and a trailing operator is ignored, so
        // 9- shows 9.00.
        press("C7÷0")
        assertEquals("0.00", result)
        press("C9-")
        assertEquals("9.00", result)
        // Both the 3 and the second % after 50% are refused, leaving the input unchanged.
        press("C50%3%")
        assertEquals("50%", input)
        // Three deletes empty 50%, and the listener is then handed 0 for the empty input.
        press("<<<")
        assertEquals("", input)
        assertEquals("0", handedOn)
    }
}
