/*
 * Checks form fields and returns null when a value passes, or a Chinese error message for the
 * first rule that fails. Each validate method tests for null or empty first, so the later patterns
 * never see an empty string.
 */
package unnamed

import android.util.Patterns
import java.util.regex.Pattern

class InputValidator {
    val usernamePattern = "^[A-Za-z0-9\u4E00-\u9FA5]{3,20}+\$"
    /**
     * Requires at least eight characters and rejects values made only of digits, only of letters,
     * or only of the listed symbols.
     */
    val passwordPattern = "(?!^\\d+\$)(?!^[a-zA-Z]+\$)(?!^[!@#\$%^&*_]+\$).{8,}"
    val chineseNamePattern = "^[\\u4e00-\\u9fa5]*\$"
    var englishNamePattern = "^[A-z]*\$"
    var phonePattern = "^\\d{11}$"
    var codePattern = "^\\d{4,}$"

    fun validateCode(code: String?): String? {
        if (code.isNullOrEmpty()) {
            return "验证码不能为空"
        } else if (code.toIntOrNull() == null) {
            return "验证码不正确"
        } else if (!Pattern.matches(codePattern, code)) {
            return "验证码不正确"
        }
        return null
    }

    fun validateEmail(email: String?): String? {
        if (email.isNullOrEmpty()) {
            return "邮箱不能为空"
        } else if (!isValidEmail(email)) {
            return "邮箱格式不正确"
        }
        return null
    }

    fun validatePassword(password: String?): String? {
        if (password.isNullOrEmpty()) {
            return "密码不能为空"
        } else if (!Pattern.matches(passwordPattern, password)) {
            return "密码为8-20位,数字字母组合"
        }
        return null
    }

    fun validatePhone(phone: String?): String? {
        if (phone.isNullOrEmpty()) {
            return "手机号不能为空"
        } else if (!Pattern.matches(phonePattern, phone)) {
            return "手机号不正确"
        }
        return null
    }

    fun validateUsername(username: String?): String? {
        if (username.isNullOrEmpty()) {
            return "用户名不能为空"
        } else if (username.contains(" ")) {
            return "用户名不能包含空字符"
        } else if (!Pattern.matches(usernamePattern, username)) {
            return "用户名为3-20位,数字字母组合"
        }
        return null
    }

    fun isValidEmail(email: String?) = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * All-Chinese names may have up to chineseLength characters and all-letter names up to 7; any
     * other name is capped at 7. With the default of 3, a four-character Chinese name fails the
     * first length check.
     */
    fun validateName(username: String?, chineseLength: Int = 3): String? {
        if (username.isNullOrEmpty()) {
            return "名称不能为空"
        } else if (Pattern.compile(chineseNamePattern).matcher(username).matches() && username.length > chineseLength) {
            return "中文不能超过${chineseLength}个字符"
        } else if (Pattern.compile(englishNamePattern).matcher(username).matches() && username.length > 7) {
            return "英文不能超过7个字符"
        } else if (username.length > 7) {
            return "中文不能超过${chineseLength}个字符,英文不能超过7个字符"
        }
        return null
    }
}
