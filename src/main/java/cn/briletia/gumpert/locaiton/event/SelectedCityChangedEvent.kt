/*
 * LiveEventBus payload carrying the newly selected city.
 */
package cn.briletia.gumpert.locaiton.event

import cn.shared.core.city.City
import com.jeremyliao.liveeventbus.core.LiveEvent

class SelectedCityChangedEvent(val city: City) : LiveEvent
