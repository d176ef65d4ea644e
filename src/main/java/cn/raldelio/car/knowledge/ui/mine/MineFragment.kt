/*
 * Shows the personal-center page: a user header, a grid of services, a banner ad and a paged news
 * feed with feed ads placed inside it. bindData observes the ViewModel's LiveData. Once the
 * fragment is resumed, it subscribes to account events on the bus and calls autoRefresh. The
 * refresh listener resets the page, then requests news, redraws the user header and reloads the
 * page config. When the config arrives it fills the service grid, may store user info and loads
 * the banner. Each news page is wrapped and added to the list, then feed ads are requested and
 * inserted by position, while refreshState closes the refresh and load-more indicators.
 */
package cn.raldelio.car.knowledge.ui.mine

import android.content.Intent
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.mine.FeedPositionComparator
import app.ui.mine.MineAdEventHandler
import app.ui.mine.MineViewModel
import cn.briletia.adsdk.banner.BannerAdLoader
import cn.briletia.adsdk.config.AdConfig
import cn.briletia.adsdk.utils.display.DensityUtils
import cn.briletia.gumpert.advertisment.model.bean.SatellinkDataAdapter
import cn.briletia.gumpert.common.base.BaseViewModel
import base.common.utils.ScreenUtil
import cn.briletia.gumpert.common.utils.ext.hide
import cn.briletia.gumpert.common.utils.ext.image.load
import cn.briletia.gumpert.common.utils.ext.show
import cn.raldelio.car.knowledge.R
import cn.raldelio.car.knowledge.event.MessageRefresh
import cn.raldelio.car.knowledge.event.UserInfoChangedEvent
import cn.raldelio.car.knowledge.event.UserLoginEvent
import cn.raldelio.car.knowledge.event.UserLogoutEvent
import cn.raldelio.car.knowledge.manager.AccountManager
import cn.raldelio.car.knowledge.model.beans.AdAndArticle
import cn.raldelio.car.knowledge.model.beans.CommonBannerOrService
import cn.raldelio.car.knowledge.model.beans.HomeArticleGroup
import cn.raldelio.car.knowledge.model.beans.MinePageConfig
import cn.raldelio.car.knowledge.ui.BaseAppFragment
import cn.raldelio.car.knowledge.ui.account.message.MessageActivity
import cn.raldelio.car.knowledge.ui.account.setting.SettingsActivity
import cn.raldelio.car.knowledge.ui.home.adapter.HomeItemAdapter
import cn.raldelio.car.knowledge.ui.mine.adapter.MineServiceAdapter
import cn.raldelio.car.knowledge.utils.MartinRouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import shared.common.kit.base.util.Logger
import kotlinx.android.synthetic.main.fragment_mine.*

/**
 * 个人中心页
 */
class MineFragment : BaseAppFragment(), MineServiceAdapter.OnMineTabClickListener {
    // Scoped to this fragment; it loads news pages, page config, feed ads and refresh state, and
    // the results arrive through the LiveData observed in bindData.
    private val mMineViewModel by viewModels<MineViewModel>()

    // Wraps both articles and feed ads as AdAndArticle items so the two can share one list in
    // mNewsAdapter.
    private val adAndDataAdapter = SatellinkDataAdapter<AdAndArticle>()
    // Gets this fragment as its click listener, so tapping a service cell ends in onTabClicked.
    private val myServiceAdapter = MineServiceAdapter(this)
    // Holds currentPage for the feed: onRefresh resets it, and loadNewsPage requests whatever page
    // it holds.
    private val mNewsAdapter by lazy { HomeItemAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun needImmersionBar(): Boolean {
        return false
    }

    override fun initView() {
        initRecyclerViews()
        sticky_message_container.setOnClickListener(this::onMessageIconClick)
        //宽度为屏幕宽度减去 30dp，换算为 dp，高度为 0
        val context = requireContext()
        // Example: a 1080 px screen at density 3 gives 30 dp = 90 px, leaving 990 px, which
        // converts to 330 dp; the width given to AdConfig is in dp.
        val w = DensityUtils.px2dp(
            context,
            ScreenUtil.instance.getWidth(requireContext()) - DensityUtils.dp2px(requireContext(), 30)
        )
        // ExpressSize lives on the shared AdConfig object, not on a view, so this width and zero
        // height apply to ads loaded after this point.
        AdConfig.ExpressSize.also {
            it.setWidth(w.toInt())
            it.setHeight(0)
        }
    }

    override fun setListener() {
        super.setListener()
        sticky_message_container.setOnClickListener(this::onMessageClick)
        iv_avatar.setOnClickListener(this::onAvatarClick)
        sticky_settings_container.setOnClickListener(this::onSettingsClick)
        tv_name.setOnClickListener(this::onNameClick)
        refresh_layout.setOnLoadMoreListener(this::onLoadMore)
        refresh_layout.setOnRefreshListener(this::onRefresh)
    }

    override fun bindData() {
        mMineViewModel.minePageConfigLiveData.observe(this, this::onMinePageConfigLoaded)
        mMineViewModel.homeArticleGroupState.observe(this, this::onArticleGroupLoaded)
        mMineViewModel.refreshState.observe(this, this::onRefreshStateChanged)
        // Bus subscriptions and the first autoRefresh wait until the fragment is resumed;
        // autoRefresh fires the refresh listener, which starts the first loads.
        lifecycleScope.launchWhenResumed {
            bindLiveEvents()
            refresh_layout.autoRefresh()
        }
    }

    // Shows the banner container and loads a new banner into it; this runs every time page config
    // arrives, so each refresh, login and logout reloads the banner.
    fun showAd() {
        fl_banner.show()
        BannerAdLoader().load(
            requireActivity(),
            fl_banner,
            MineAdEventHandler(this)
        )
    }

    // The page is reset before loadNewsPage so that the request asks for the first page and
    // onArticleGroupLoaded replaces the list instead of appending.
    private fun onRefresh(refreshLayout: RefreshLayout) {
        mNewsAdapter.resetPage()
        loadNewsPage()
        refreshUserInfo()
        mMineViewModel.refreshMinePageConfig()
    }

    private fun onMessageClick(view: View) {
        activity?.let { startActivity(Intent(it, MessageActivity::class.java)) }
    }

    // Both the avatar tap and the name tap go to AccountManager.login with the host activity.
    private fun onAvatarClick(view: View) = AccountManager.login(getHostActivity())

    private fun onSettingsClick(view: View) {
        activity?.let { startActivity(Intent(it, SettingsActivity::class.java)) }
        LiveEventBus.get(MessageRefresh::class.java).post(MessageRefresh())
    }

    private fun onNameClick(view: View) = AccountManager.login(getHostActivity())

    private fun onLoadMore(refreshLayout: RefreshLayout) = loadNewsPage()

    private fun onMinePageConfigLoaded(config: MinePageConfig) {
        fillMinePageConfigData(config)

        //加载广告banner
        showAd()
    }

    private fun onArticleGroupLoaded(responseData: HomeArticleGroup) {
        val list = adAndDataAdapter.wrapDataList(responseData.articles)
        // Page 1 means a refresh, so the list is replaced; any other page is appended after the
        // existing items.
        if (mNewsAdapter.currentPage == 1) {
            mNewsAdapter.setList(list)
        } else {
            mNewsAdapter.addData(list)
        }
        //加载信息流广告
        val adPage = if (mNewsAdapter.currentPage == 1) {
            1
        } else {
            mNewsAdapter.currentPage - 1
        }

        mMineViewModel.loadFeedAd("YOUR_FEED_AD_SLOT_ID", adPage) { group ->
            if (group.size > 1) {
                group.sortWith(FeedPositionComparator())
            }
            group.forEachIndexed { index, feedData ->
                val wrapper = adAndDataAdapter.wrapAd(feedData)
                // itemCount minus footers minus this page's articles marks where the page starts;
                // feed_position counts from 1, and index is subtracted because each earlier ad in
                // this group already raised itemCount by one. Example: itemCount 20, no footer, 10
                // articles: an ad at feed_position 3 goes to 12, itemCount becomes 21, and an ad
                // at feed_position 6 goes to 21-10+6-1-1 = 15.
                val position = mNewsAdapter.itemCount - mNewsAdapter.footerLayoutCount - responseData.articles.size + (feedData.feed_position) - 1 - index
                // An ad placed past the end of a short page is left out.
                if (position <= mNewsAdapter.data.size) mNewsAdapter.addData(position, wrapper)
            }
        }
    }

    private fun onRefreshStateChanged(state: BaseViewModel.RefreshState?) {
        // A null state, or any state not listed, leaves the refresh layout as it is.
        when (state) {
            BaseViewModel.RefreshState.REFRESH_FAILED -> refresh_layout.finishRefresh(false)
            BaseViewModel.RefreshState.REFRESH_SUCCESS -> refresh_layout.finishRefresh(true)
            BaseViewModel.RefreshState.LOAD_MORE_FAILED -> refresh_layout.finishLoadMore(false)
            BaseViewModel.RefreshState.LOAD_MORE_SUCCESS -> refresh_layout.finishLoadMore(true)
            BaseViewModel.RefreshState.NO_MORE_DATA -> refresh_layout.setNoMoreData(true)
        }
    }

    // Requests the page that currentPage holds; the result comes back through
    // homeArticleGroupState to onArticleGroupLoaded.
    private fun loadNewsPage() =
        mMineViewModel.loadNewsPage(308, mNewsAdapter.currentPage)

    // Each subscription is tied to this fragment's lifecycle through observe(this, ...).
    private fun bindLiveEvents() {
        LiveEventBus.get(UserLoginEvent::class.java).observe(this, this::onUserLogin)
        LiveEventBus.get(UserLogoutEvent::class.java).observe(this, this::onUserLogout)
        LiveEventBus.get(UserInfoChangedEvent::class.java).observe(this, this::onUserInfoChanged)
        LiveEventBus.get(MessageRefresh::class.java).observe(this, this::onMessageRefresh)
    }

    private fun onMessageRefresh(refresh: MessageRefresh) {
    }

    private fun onUserLogin(event: UserLoginEvent) {
        Logger.log(event.user)
        // Login and logout both reload page config, which can carry user_info and services, and
        // then redraw the header from AccountManager.
        mMineViewModel.refreshMinePageConfig()
        refreshUserInfo()
    }

    private fun onUserLogout(event: UserLogoutEvent) {
        mMineViewModel.refreshMinePageConfig()
        refreshUserInfo()
    }

    private fun onUserInfoChanged(event: UserInfoChangedEvent) {
        refreshUserInfo()
    }

    // The user is read before the login check, and a logged-in state is taken to mean the user is
    // non-null; when logged out, the launcher icon and a not-logged-in hint are shown instead.
    private fun refreshUserInfo() {
        val user = AccountManager.getUserInfo()
        if (AccountManager.isLogin()) {
            iv_avatar.load(user!!.head_img, R.mipmap.ic_launcher)
            tv_name.text = user.nickname
        } else {
            iv_avatar.load(null, R.mipmap.ic_launcher)
            tv_name.text = getString(R.string.str_mine_no_login_hint)
        }
    }

    private fun initRecyclerViews() {
        rv_mine_news.run {
            layoutManager = LinearLayoutManager(this@MineFragment.context)
            adapter = mNewsAdapter
        }

        rv_mine_service.run {
            // Services are laid out four to a row.
            layoutManager = GridLayoutManager(this@MineFragment.context, 4)
            adapter = myServiceAdapter
        }
    }

    private fun fillMinePageConfigData(config: MinePageConfig) {
        // A non-empty my_services shows the service section and hands the list to the grid; a null
        // or empty list falls to the elvis branch, which hides the section.
        config.my_services?.takeIf { it.isNotEmpty() }?.let {
            cons_my_service.run {
                show()
            }
            myServiceAdapter.setData(config.my_services!!)
        } ?: let {
            cons_my_service.run {
                hide()
            }
        }

        // User info in the config overwrites the stored account data before the header is redrawn,
        // so the header shows what the config carried.
        config.user_info?.run {
            AccountManager.setUserInfo(this)
            refreshUserInfo()
        }
    }

    override fun onTabClicked(service: CommonBannerOrService) {
        // Routes with the tapped service's target; nothing happens when the fragment has no
        // activity.
        activity?.let { MartinRouter.route(it, service.target) }
    }

    override fun getPageName(): String {
        return "个人中心页"
    }

    // Opens the message list and hides the unread dot on the sticky message icon.
    private fun onMessageIconClick(view: View) {
        activity?.let { startActivity(Intent(it, MessageActivity::class.java)) }
        sticky_message_point_view.hide()
    }
}
