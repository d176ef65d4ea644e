/*
 * Builds the tab strip for a ViewPager2 from a list of TabInfo, giving each tab a custom view with
 * a title and a two-state icon. initTabs attaches a mediator that calls configureTab for each page
 * position. configureTab inflates the view through getCustomTabView, which sets the title at once
 * and starts a background Glide load of the normal and focused icons. When the load finishes, the
 * icon becomes a StateListDrawable on the main thread; if it fails, a default drawable chosen by
 * tab type is used instead.
 */
package ui.main

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.viewpager2.widget.ViewPager2
import cn.raldelio.car.knowledge.R
import cn.raldelio.car.knowledge.model.beans.MainPageTabType
import cn.raldelio.car.knowledge.model.beans.TabInfo
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import base.common.app.AppContextHolder
import app.base.lib.coroutine.scope.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MainTabFactory {
    private val STATE_SELECTED = android.R.attr.state_selected

    fun initTabs(
        tabInfoList: List<TabInfo>,
        viewPager: ViewPager2, tabLayout: TabLayout
    ) {
        // 绑定 viewPager 自带的adapter.
        val tabLayoutMediator = TabLayoutMediator(
            tabLayout,
            viewPager,
            true,
            false
        ) { tab: TabLayout.Tab, position: Int ->
            configureTab(
                tabLayout,
                tabInfoList,
                tab, position
            )
        }
        // The pager must already have an adapter when this is called, and a mediator can be
        // attached only once.
        tabLayoutMediator.attach()
    }

    /**
     * 配置并设置自定义Tab
     */
    private fun configureTab(
        tabLayout: TabLayout,
        tabInfoList: List<TabInfo>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        // The list must have an entry for every adapter position, or this index throws.
        val customView = getCustomTabView(
            tabLayout,
            tabInfoList[position]
        )
        tab.customView = customView
    }

    /**
     * 构建自定义Tab视图
     */
    private fun getCustomTabView(
        tabLayout: TabLayout,
        tabInfo: TabInfo
    ): View {

        // Passing a null root means the layout root's params are ignored; TabLayout supplies them
        // when the view becomes the tab's customView.
        val customView = LayoutInflater.from(tabLayout.context)
            .inflate(R.layout.item_view_tab, null, false)

        // The type is resolved before the coroutine starts so the fallback branch can use it.
        val tabType: MainPageTabType = MainPageTabType.fromType(tabInfo.type)


        // 更新文字（必须在UI线程）
        customView.findViewById<TextView>(R.id.tv_title).apply {
            text = tabInfo.title
        }

        // The view is returned at once with its title and no icon. The icon is filled in later on
        // the main thread by a scope that is not tied to this view's lifetime.
        AppScope.launch(Dispatchers.IO) {


            // Each get() blocks the IO thread until its bitmap is decoded at 90x90, so the two
            // loads run one after the other. A failure in either load leaves both icons on the
            // default.
            try {
                // Glide 加载远程图片（同步方式）
                val normalBitmap = Glide.with(AppContextHolder.instance.getContext())
                    .asBitmap()
                    .load(tabInfo.icon_url)
                    .centerCrop()
                    .submit(90, 90)
                    .get()

                // Glide 加载远程图片（同步方式）
                val selectBitmap = Glide.with(AppContextHolder.instance.getContext())
                    .asBitmap()
                    .load(tabInfo.onfocus_icon_url)
                    .centerCrop()
                    .submit(90, 90)
                    .get()

                // Views may only be changed on the main thread.
                withContext(Dispatchers.Main){
                    setStateImageView(
                        view = customView.findViewById(R.id.iv_icon),
                        normalBitmap = normalBitmap,
                        selectedBitmap = selectBitmap
                    )
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    //图标加载失败的时候直接设置默认的图标
                    customView.findViewById<ImageView>(R.id.iv_icon)
                        .setImageResource( getDefaultImageResource(tabType))
                }
            }

        }

        return customView
    }

    /**
     * 设置带状态的图标（选中/未选中）
     */
    private fun setStateImageView(
        view: ImageView,
        normalBitmap: Bitmap,
        selectedBitmap: Bitmap
    ) {
        // StateListDrawable uses the first entry that matches, and the empty state set matches any
        // state. The selected entry must therefore be added first, or the selected bitmap would
        // never be shown.
        val stateDrawable = StateListDrawable().apply {
            addState(
                intArrayOf(STATE_SELECTED),
                BitmapDrawable(view.resources, selectedBitmap)
            )
            addState(
                intArrayOf(),
                BitmapDrawable(view.resources, normalBitmap)
            )
        }
        view.setImageDrawable(stateDrawable)
    }

    /**
     * 获取默认图标资源
     */
    @DrawableRes
    private fun getDefaultImageResource(tabType: MainPageTabType): Int {
        // The when is exhaustive over the enum, so a new tab type will not compile until it gets a
        // branch here.
        return when (tabType) {

            MainPageTabType.HOME -> R.drawable.btn_tab_main
            MainPageTabType.MINE -> R.drawable.btn_tab_mine
            MainPageTabType.WEB  -> R.drawable.btn_tab_mall
        }
    }

}
