/*
 * Validators for an 11-digit number starting with 1, and for passwords of 6 to 20 (or 6 to 16)
 * non-space characters that are not only digits, only letters or only other symbols; null gives
 * false.
 */
package com.jd.healthy.smartmedical.base.utils

import java.util.regex.Pattern

fun String?.isMobile(): Boolean {
    if (this.isNullOrEmpty()) return false
    return Pattern.compile("^1[0-9]{10}$").matcher(this).matches()
}

fun String?.isPwdCorrect(): Boolean {
    if (this.isNullOrEmpty()) return false
    return Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)(?!([^(0-9a-zA-Z)])+$)[\\S]{6,20}$").matcher(this).matches()
}

fun String?.isPwdValid() = this != null && Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)(?!([^(0-9a-zA-Z)])+$)[\\S]{6,16}$").matcher(this).matches()
