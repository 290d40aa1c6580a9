/*
 * Stand-in for Anko's support-fragment dimension helper (org.jetbrains.anko.support.v4.dip), the one
 * member of it the app calls: dp converted to pixels with the fragment's display density.
 */
package org.jetbrains.anko.support.v4

import android.support.v4.app.Fragment

fun Fragment.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
