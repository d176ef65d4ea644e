/*
 * A Serializable calendar entry whose fields all default to empty text or 0.
 */
package cn.raldelio.car.knowledge.utils.calender

import java.io.Serializable

data class CalenderEvent(val title: String = "", val description: String = "", val startTime: Long = 0, val endTime: Long = 0) : Serializable
