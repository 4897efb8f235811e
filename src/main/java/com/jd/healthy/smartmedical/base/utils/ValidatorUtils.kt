/*
 * Validates a phone number as 1 followed by ten digits, and a password as 6 to 16 non-whitespace
 * characters that are not all of one kind.
 */
package com.jd.healthy.smartmedical.base.utils

import java.util.regex.Pattern

object ValidatorUtils {

fun isPhoneNumber(phone: String?): Boolean {
    // Null or empty input returns false before any regex runs; "12345678901" passes.
    return !(phone == null || phone.isEmpty()) && Pattern.compile("^1[0-9]{10}\$").matcher(phone).matches()
}

// 密码6-16个字符，至少两种组合
fun isValidPassword(password: String?): Boolean {
    // The lookaheads reject passwords made only of digits, only of letters, or only of other
    // symbols. "abc123" passes and "abcdef" fails.
    val regex = "^(?![0-9]+\$)(?![a-zA-Z]+\$)(?!([^(0-9a-zA-Z)])+\$)[\\S]{6,16}\$"
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(password)
    return matcher.matches()
}
}
