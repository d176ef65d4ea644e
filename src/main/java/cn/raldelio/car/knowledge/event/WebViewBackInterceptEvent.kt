package cn.raldelio.car.knowledge.event

import com.jeremyliao.liveeventbus.core.LiveEvent
import java.util.UUID

/**
 * LiveEventBus payload: the tagged page asks to (stop) intercept back, and maybe to go back now.
 */
class WebViewBackInterceptEvent(
    // 用于识别不同的窗口
    val pageTag: UUID,
    val needIntercept: Boolean,
    val goBackNow: Boolean,
) : LiveEvent
