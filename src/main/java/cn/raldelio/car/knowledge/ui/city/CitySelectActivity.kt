/*
 * A plain Activity, not a BaseAppActivity, whose whole content is a ListView built in code. The
 * city list is read from assets synchronously in onCreate.
 */
package cn.raldelio.car.knowledge.ui.city

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import cn.briletia.gumpert.common.utils.JsonUtils
import cn.briletia.gumpert.locaiton.event.SelectedCityChangedEvent
import cn.shared.core.city.City
import cn.shared.core.city.CityManager
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * The cities of assets/cities.json; a pick is stored, announced, and the screen closes.
 */
class CitySelectActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val cities = JsonUtils.fromJson(assets.open("cities.json").reader().readText(), Array<City>::class.java)
        val list = ListView(this)
        // Rows show each City's city field. map keeps the order, so a row's position indexes the
        // same entry of cities.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, cities.map { it.city })
        list.setOnItemClickListener { _, _, position, _ ->
            CityManager.saveCity(cities[position])
            LiveEventBus.get(SelectedCityChangedEvent::class.java).post(SelectedCityChangedEvent(cities[position]))
            finish()
        }
        setContentView(list)
    }
}
