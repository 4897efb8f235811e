/*
 * Turns a TextView's text edits into an RxJava stream. Each subscription gets its own Listener,
 * which serves as both the TextWatcher and the subscriber's Disposable. The base class emits the
 * current text after the watcher is attached.
 */
package com.cytaza.binding.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.cytaza.binding.InitialValueObservable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class TextViewTextChangesObservable(private val view: TextView) : InitialValueObservable<CharSequence>() {

    override fun getInitialValue(): CharSequence {
        return view.text
    }

    override fun subscribeListener(observer: Observer<in CharSequence>) {
        val listener = Listener(view, observer)
        // The observer receives its Disposable before the watcher is added, so it can dispose
        // before any edit arrives.
        observer.onSubscribe(listener)
        view.addTextChangedListener(listener)
    }

    private class Listener(private val view: TextView, private val observer: Observer<in CharSequence>) : MainThreadDisposable(), TextWatcher {

        override fun afterTextChanged(s: Editable) {
            // No op.
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // No op.
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Edits that arrive after disposal are dropped instead of reaching a finished
            // observer.
            if (!isDisposed) {
                observer.onNext(s)
            }
        }

        /**
         * MainThreadDisposable runs this on the main thread, so the watcher is removed safely even
         * when disposal happens elsewhere.
         */
        override fun onDispose() {
            view.removeTextChangedListener(this)
        }
    }
}
