package com.jd.healthy.smartmedical.base.utils

import android.app.Activity
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE, not INVISIBLE, so the view also gives up its space in the layout.
    visibility = View.GONE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun TextView.text(): String = text.toString()

fun TextView.hasText(): Boolean = text.isNotEmpty()

/**
 * A disabled view is drawn at half alpha.
 */
fun View.setEnabledWithAlpha(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.5f
}

fun TextView.setTextViewEnabled(enabled: Boolean) {
    isEnabled = enabled
}

fun TextView.restoreEnabled() = setTextViewEnabled(true)

/**
 * Each click toggles the icon's selected state and shows the password in plain text while
 * selected; the cursor stays at the end.
 */
fun ImageView.bindPasswordVisibility(editText: EditText) {
    setOnClickListener {
        isSelected = !isSelected
        editText.transformationMethod = if (isSelected) HideReturnsTransformationMethod.getInstance()
        else PasswordTransformationMethod.getInstance()
        // Puts the cursor back after the last character once the transformation method is swapped.
        editText.setSelection(editText.text.length)
    }
}

fun View.setBackNavigation() {
    // Only an Activity context is finished; with any other context the click does nothing.
    setOnClickListener { (context as? Activity)?.finish() }
}

fun View.setClickThrottled(block: () -> Unit) {
    setOnClickListener {
        // A click that ClickThrottle reports as fast is dropped, not queued for later.
        if (!ClickThrottle.isFastClick()) {
            block()
        }
    }
}
