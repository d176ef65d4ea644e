/*
 * Loads a URL into the view with Glide, showing the same drawable while loading and on failure.
 */
package cn.briletia.gumpert.common.utils.ext.image

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

fun ImageView.load(url: String?, @DrawableRes placeholder: Int = 0) {
    Glide.with(this).load(url).placeholder(placeholder).error(placeholder).into(this)
}
