/*
 * Returns an observable that emits a TextView's current text on subscribe, then each change.
 */
package com.cytaza.binding.widget

import android.widget.TextView
import androidx.annotation.CheckResult
import com.cytaza.binding.InitialValueObservable

@CheckResult
fun TextView.textChanges(): InitialValueObservable<CharSequence> {
    return TextViewTextChangesObservable(this)
}
