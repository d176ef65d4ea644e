package cn.raldelio.car.knowledge.event

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * LiveEventBus payload: a web page opened for the given origin uri.
 */
class WebPageOpenEvent(val uri: String) : LiveEvent
