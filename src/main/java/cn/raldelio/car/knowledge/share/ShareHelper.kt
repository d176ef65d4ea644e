/*
 * Turns web share content into a ShareAction: the title and description as two lines of text, plus
 * the url.
 */
package cn.raldelio.car.knowledge.share

import android.app.Activity
import cn.raldelio.car.knowledge.model.beans.WebShareContent
import com.umeng.socialize.ShareAction

object ShareHelper {
    fun create(activity: Activity, content: WebShareContent): ShareAction =
        ShareAction(activity).withText("${content.title}\n${content.desc}").withUrl(content.url)
}
