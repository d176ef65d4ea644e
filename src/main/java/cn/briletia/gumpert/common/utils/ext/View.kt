/*
 * Visibility shorthands; show and hide are aliases of visible and gone.
 */
package cn.briletia.gumpert.common.utils.ext

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.show() = visible()

fun View.hide() = gone()
