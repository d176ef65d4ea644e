/*
 * LiveEventBus signal with no data; its type alone identifies it.
 */
package cn.raldelio.car.knowledge.event

import com.jeremyliao.liveeventbus.core.LiveEvent

class MessageRefresh : LiveEvent
