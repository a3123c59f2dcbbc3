/*
 * Builds a keypad calculator view: its buttons edit an expression in an input field, and the
 * result line is recomputed after every edit. Each click plays a sound and then inserts, deletes
 * or clears characters. The field's text watcher then runs normalizeInput to collapse stray
 * operators and updateResult to evaluate the text. Evaluation splits the text into signed additive
 * terms, folds each term's × and ÷ left to right with BigDecimal, and sums the terms as doubles.
 * The rounded result is shown and passed to listener, and the sound pool is released on detach and
 * rebuilt on the next attach.
 */
package com.rensarix.starter.widgets.views.calculator

import android.content.Context
import android.media.SoundPool
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.rensarix.starter.R
import java.math.BigDecimal
import java.math.MathContext
import java.util.Locale
import unnamed.ResultCallback2

/**
 * A rudimentary 4-function calculator
 */
class Calculator @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, TextWatcher {

    /**
     * Gets the result through onResult after every change to the field, with a trailing ".00"
     * removed.
     */
    var listener : ResultCallback2? = null

    private var soundId = 0

    /**
     * Inserted by the multiply key and matched by normalizeInput, splitTerms and evaluateTerm, so
     * all of them depend on this one character.
     */
    private val multiplySign = '×'

    /**
     * updateResult rewrites percent as the literal "÷100", which evaluates only while this field
     * holds that same character.
     */
    private val divideSign = '÷'

    /**
     * Allows at most five click streams at once; this pool is created with the view, so the first
     * attach has nothing to rebuild.
     */
    private var soundPool = SoundPool.Builder().setMaxStreams(5).build()

    private var soundReleased = false

    private lateinit var inputField : EditText
    private lateinit var resultView : TextView

    /**
     * Inflates the keypad straight into this vertical layout, routes every key to onClick, and
     * watches the field so that each edit is normalized and evaluated.
     */
    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.calculator, this, true)

        inputField = findViewById(R.id.calculator_input)
        resultView = findViewById(R.id.calculator_result)

        findViewById<View>(R.id.calculator_num_zero).setOnClickListener(this)
        findViewById<View>(R.id.calculator_num_one).setOnClickListener(this)
        findViewById<View>(R.id.calculator_num_two).setOnClickListener(this)
        findViewById<View>(R.id.calculator_num_three).setOnClickListener(this)
        findViewById<View>(R.id.calculator_num_four).setOnClickListener(this)
        findViewById<View>(R.id.calculator_num_five).setOnClickListener(this)
        findViewById<View>(R.id.calculator_num_six).setOnClickListener(this)
        findViewById<View>(R.id.calculator_num_seven).setOnClickListener(this)
        findViewById<View>(R.id.calculator_num_eight).setOnClickListener(this)
        findViewById<View>(R.id.calculator_num_nine).setOnClickListener(this)

        findViewById<View>(R.id.calculator_num_clear).setOnClickListener(this)
        findViewById<View>(R.id.calculator_operator_percent).setOnClickListener(this)
        findViewById<View>(R.id.calculator_operator_divide).setOnClickListener(this)
        findViewById<View>(R.id.calculator_operator_multiply).setOnClickListener(this)
        findViewById<View>(R.id.calculator_operator_subtract).setOnClickListener(this)
        findViewById<View>(R.id.calculator_operator_add).setOnClickListener(this)

        findViewById<View>(R.id.calculator_equal).setOnClickListener(this)
        findViewById<View>(R.id.calculator_num_decimal_point).setOnClickListener(this)
        findViewById<View>(R.id.calculator_delete).setOnClickListener(this)

        inputField.addTextChangedListener(this)

        loadSound()
    }

    /**
     * Returns false only when the text already ends with the same symbol and that symbol is "%" or
     * "."; "5%" rejects another "%", but "5.3" still accepts "." because it ends in a digit.
     */
    private fun canAppend(operatorSymbol : String, inputText : String) : Boolean {
        val operators = arrayOf("%", ".")

        // A trailing percent sign or decimal point is not repeated
        return !inputText.endsWith(operatorSymbol) || operatorSymbol !in operators
    }

    override fun onClick(view : View?) {
        playSound()

        when (view?.id) {
            R.id.calculator_num_clear -> {
                clearInput()
            }

            R.id.calculator_num_zero -> {
                insertText("0")
            }
            R.id.calculator_num_one -> {
                insertText("1")
            }
            R.id.calculator_num_two -> {
                insertText("2")
            }
            R.id.calculator_num_three -> {
                insertText("3")
            }
            R.id.calculator_num_four -> {
                insertText("4")
            }
            R.id.calculator_num_five -> {
                insertText("5")
            }
            R.id.calculator_num_six -> {
                insertText("6")
            }
            R.id.calculator_num_seven -> {
                insertText("7")
            }
            R.id.calculator_num_eight -> {
                insertText("8")
            }
            R.id.calculator_num_nine -> {
                insertText("9")
            }


            R.id.calculator_num_decimal_point -> {
                insertText(".")
            }
            R.id.calculator_operator_add -> {
                insertText("+")
            }
            R.id.calculator_operator_subtract -> {
                insertText("-")
            }
            R.id.calculator_operator_multiply -> {
                insertText(multiplySign.toString())
            }
            R.id.calculator_operator_divide -> {
                insertText(divideSign.toString())
            }
            R.id.calculator_operator_percent -> {
                insertText("%")
            }

            R.id.calculator_equal -> {
                copyResultToInput()
            }
            R.id.calculator_delete -> {
                backspace()
            }
        }
    }

    /**
     * Inserts at selectionEnd without removing selected text, so the symbol lands after any
     * selection.
     */
    private fun insertText(text: String) {
        val inputText = inputField.text
        if (canAppend(text, inputText.toString())) {
            inputField.text.insert(inputField.selectionEnd, text)
        }
    }

    private fun clearInput() { inputField.setText("") }

    /**
     * Removes the character just before selectionStart; with the cursor at the start, nothing
     * changes.
     */
    private fun backspace() {
        val inputText = inputField.text;
        val cursorPositionEnd = inputField.selectionStart - 1
        if (cursorPositionEnd == -1) {
            return
        }
        else {
            inputText.delete(cursorPositionEnd, cursorPositionEnd + 1)
        }
    }

    /**
     * Replaces the expression with the shown result, so "12.00" becomes "12" and further keys
     * build on it.
     */
    private fun copyResultToInput() {
        val resultText = resultView.text.toString()
        val inputText = if (resultText.endsWith(".00")) resultText.replace(".00", "") else resultText
        inputField.text.clear()
        inputField.text.insert(0, inputText)
    }

    override fun beforeTextChanged(sequence: CharSequence?, start : Int, count : Int, after: Int) {

    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {
        normalizeInput()
        updateResult()
    }

    /**
     * Drops a leading operator and resolves operators typed one after another,
     * e.g. 2223%++ and +986
     */
    private fun normalizeInput() {
        // Edits go to the live Editable, and Android calls afterTextChanged again for each edit
        // made here, so one fix per pass is enough; later passes clean up the rest.
        var inputStr = inputField.text

        // A leading minus is kept so the first number can be negative; other leading operators are
        // dropped one per pass.
        if (inputStr.startsWith(multiplySign) || inputStr.startsWith(divideSign) || inputStr.startsWith("+") || inputStr.startsWith("%")) {
            inputStr.delete(0, 1)
        }

        var operand = if (inputStr.isNotEmpty()) inputStr[0] else '$'
        if (operand == '$') {
            return;
        }

        val len = inputStr.length - 1;
        for (i in 1..len) {
            val c = inputStr[i]
            when (c) {
                '%' -> {
                    // The new percent is the one removed, so "5+%" becomes "5+".
                    if (operand == '-' || operand == multiplySign || operand == divideSign || operand == '+' || operand == '%') {
                        inputStr.delete(i, i + 1)
                        break
                    }
                }
                '+' -> {
                    // The earlier operator gives way to the new plus, as in "2223%++" becoming
                    // "2223%+"; a plus after a percent stays.
                    if (operand == '-' || operand == multiplySign || operand == divideSign || operand == '+') {
                        inputStr.delete(i - 1, i)
                        break
                    }
                }
                '-' -> {
                    // After × or ÷ a minus stays as the sign of the next number, so "4×-2" is
                    // kept.
                    if (operand == '-' || operand == '+') {
                        inputStr.delete(i - 1, i)
                        break
                    }
                }
                multiplySign -> {
                    // "5×-×" first becomes "5××", and the next pass gives "5×".
                    if (operand == '-' || operand == multiplySign || operand == divideSign || operand == '+') {
                        inputStr.delete(i - 1, i)
                        break
                    }
                }
                divideSign -> {
                    if (operand == '-' || operand == multiplySign || operand == divideSign || operand == '+') {
                        inputStr.delete(i - 1, i)
                        break
                    }
                }

                else -> {
                    // A digit or point straight after a percent is deleted, so "50%3" stays "50%".
                    if (operand == '%') {
                        inputStr.delete(i, i + 1)
                        break
                    }
                }
            }
            // Reached only when nothing was deleted; each deletion breaks out because the later
            // indices have shifted.
            operand = c
        }
    }

    /**
     * Terms keep their leading sign, so plain addition gives the total; "3-4×-2+1" sums 3, 8 and 1
     * to 12.
     */
    private fun sumTerms(input : String) : Double {
        var result = 0.0

        val terms = splitTerms(input, arrayListOf<String>())
        for (term in terms) {
            result += evaluateTerm(term)
        }
        return result
    }

    /**
     * A lone operator, left by text such as "5-", counts as 0, so a trailing operator does not
     * change the total.
     */
    private fun evaluateTerm(term : String) : Double {
        if (term == "-" || term == multiplySign.toString() || term == divideSign.toString() || term == "+")
            return 0.0
        // Builds an alternating list of operand strings and Operator objects and folds it left to
        // right, with no precedence inside the term; "-4×-2" gives ["-4", Multiply, "-2"], then
        // 8.0.
        if (term.contains(multiplySign) || term.contains(divideSign)) {
            var left = 0
            val list = arrayListOf<Any>()
            for (i in 0..term.length - 1) {
                val c = term[i]
                when(c) {
                    multiplySign -> {
                        list.add(term.substring(left, i))
                        list.add(Multiply())
                        left = i + 1
                    }
                    divideSign -> {
                        list.add(term.substring(left, i))
                        list.add(Divide())
                        left = i + 1
                    }
                }
                // The last operand is added only when the term does not end in an operator, so
                // "5×" evaluates to 5.
                if (i == term.length - 1 && c != multiplySign && c != divideSign) {
                    list.add(term.substring(left, term.length))
                }
            }
            // An unparsable operand, such as the empty one in "×5", reaches the catch and makes
            // the whole term 0.
            try {
                var result = BigDecimal(list[0] as String).toDouble()
                var oper : Operator? = null
                for (i in 1..list.size - 1) {
                    if (list[i] is Operator) {
                        oper = list[i] as Operator
                        continue
                    }
                    if (oper != null) {
                        result = oper.apply(result.toString(), list[i] as String)
                    } else {
                        throw NullPointerException()
                    }
                }
                return result
            } catch (ex : Exception) {
                return 0.0
            }
        } else if (term.isNotEmpty()) {
            try {
                return BigDecimal(term).toDouble()
            } catch (ex : Exception) {
                return 0.0
            }
        } else {
            return 0.0
        }
    }

    /**
     * Cuts off the text before the first plus or minus that is not at index 0 and does not follow
     * × or ÷, stores it, and recurses on the rest, which begins with that sign; "3-4×-2+1" gives
     * "3", "-4×-2" and "+1".
     */
    private fun splitTerms(input : String, while_terms : ArrayList<String>) : ArrayList<String> {
        if (input.isEmpty()) { return while_terms }
        var left = 0
        for (i in 0..input.length - 1) {
            when {
                i == 0 -> { left = i }
                (input[i] == '-' || input[i] == '+') && input[i - 1] != multiplySign && input[i - 1] != divideSign -> {
                    // With no split point, left stays at the last index and the whole input
                    // becomes one term.
                    left = i - 1
                    break
                }
                else -> { left = i }
            }
        }
        while_terms.add(input.substring(0, left + 1))
        return splitTerms(input.substring(left + 1, input.length), while_terms)
    }

    private fun updateResult() {
        // Each percent becomes division by 100, so "50%" gives 0.5 and "200+10%" gives 200.1.
        var inputStr = inputField.text.toString().replace(" ", "").replace("%", "÷100")
        if (inputStr.endsWith(".")) {
            val len = inputStr.length - 1
            inputStr = inputStr.substring(0, len)
        }
        val result = sumTerms(inputStr)
        // Locale.US keeps the period as the decimal separator, which BigDecimal needs to parse the
        // string; 1÷3 gives "0.33" and 12 gives "12.00".
        val roundResult = String.format(Locale.US, "%.2f", result)
        resultView.text = BigDecimal(roundResult).toPlainString()
        // Only the view keeps the two-place form; listener gets "12" for "12.00", while "12.50" is
        // passed unchanged.
        val formatResult = resultView.text.toString().replace(".00", "")

        listener?.onResult(formatResult)
    }

    fun displayResult(s: String) {
        // Replacing the field re-runs updateResult, so the value is shown after it.
        inputField.text.clear()
        // Inserting s runs normalizeInput too, so "+5" is stored in the field as "5".
        inputField.text.insert(0, s)
        resultView.text = s
    }

    private fun loadSound() {
        soundId = soundPool.load(context, R.raw.mouse_click, 1)
    }
    private fun playSound() {
        soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f)
    }

    /**
     * Rebuilds the pool only after a release; the pool made at construction still serves the first
     * attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (soundReleased) {
            soundPool = SoundPool.Builder().setMaxStreams(5).build()
            loadSound()
            soundReleased = false
        }
    }

    /**
     * The flag makes the next attach create a new pool and reload the sample.
     */
    override fun onDetachedFromWindow() {
        soundPool.release()
        soundReleased = true
        super.onDetachedFromWindow()
    }

    /**
     * Operands arrive as strings so BigDecimal can parse them; the running result is passed in as
     * Double.toString output.
     */
    private interface Operator {
        fun apply(a : String, b : String) : Double
    }

    /**
     * MathContext.DECIMAL64 caps quotients at 16 significant digits; without a context, BigDecimal
     * throws on non-terminating quotients such as 1÷3.
     */
    private class Divide : Operator {
        override fun apply(a: String, b: String) : Double {

            try {
                // Division by zero yields 0, so "5÷0" shows 0.
                if (b.toDouble() == 0.0) {
                    return 0.0
                }
                // Quotients keep full precision, so 1÷8×8 gives 1; only the shown result is
                // rounded to two places.
                return BigDecimal(a).divide(BigDecimal(b), MathContext.DECIMAL64).toDouble()
            } catch (ex : Exception) {
                return 0.0
            }
        }
    }

    /**
     * The product is exact until it is converted to Double; a malformed operand gives 0.
     */
    private class Multiply : Operator {
        override fun apply(a: String, b: String) : Double {
            try {
                return BigDecimal(a).multiply(BigDecimal(b)).toDouble()
            } catch (ex : Exception) {
                return 0.0
            }
        }
    }

}
