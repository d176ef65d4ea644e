/*
 * Bus event that carries updated share content for the web window matching pageTag, together with
 * the shareNow flag.
 */
package cn.raldelio.car.knowledge.event

import cn.raldelio.car.knowledge.model.beans.WebShareContent
import com.jeremyliao.liveeventbus.core.LiveEvent
import java.util.UUID

class WebShareContentUpdateEvent(
    // 用于识别不同的窗口
    val pageTag: UUID,
    val webShareContent: WebShareContent,
    val shareNow: Boolean,
) : LiveEvent
