/*
 * Stand-in for the members of Anko (org.jetbrains.anko) that the app calls. Anko is not served by
 * any registry reached here; these are small extensions written from their callers, each doing
 * what its name says. Write-only properties throw when read, as nothing reads them.
 */
package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource is write-only")
    set(value) = setBackgroundResource(value)

@JvmName("setBackgroundResourceOf")
fun View.setBackgroundResource(resId: Int) = this.setBackgroundResource(resId)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("textColorResource is write-only")
    set(value) = setTextColor(context.resources.getColor(value))

@JvmName("setTextColorResourceOf")
fun TextView.setTextColorResource(colorId: Int) = setTextColor(context.resources.getColor(colorId))

fun View.childrenSequence(): Sequence<View> =
        if (this is ViewGroup) (0 until childCount).asSequence().map { getChildAt(it) } else emptySequence()
