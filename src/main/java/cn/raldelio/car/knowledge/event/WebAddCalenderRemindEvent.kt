/*
 * Bus event that carries a calendar reminder request, tagged with the UUID of its web window.
 */
package cn.raldelio.car.knowledge.event

import cn.raldelio.car.knowledge.utils.calender.CalenderEvent
import com.jeremyliao.liveeventbus.core.LiveEvent
import java.util.UUID

class WebAddCalenderRemindEvent(
  // 用于识别不同的窗口
  val pageTag: UUID,
  val calenderEvent: CalenderEvent,
) : LiveEvent
