/*
 * Shows one news group's articles in a pull-to-refresh list whose header holds a horizontal card
 * row, a horizontal service-icon row with a scroll indicator and a banner ad slot. initData must
 * run before initView and bindData, because both use the lateinit view model and group set there.
 * Refresh and load-more gestures call loadData, which asks the view model for the adapter's
 * current page. The article LiveData observed in bindData then fills the list and header and asks
 * for list and card ads to merge in by feed_position. refreshState ends the refresh or load-more
 * animation, and lifecycle and visibility changes pause or resume mAdapter.
 */
package cn.raldelio.car.knowledge.ui.home

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.briletia.adsdk.banner.BannerAdLoader
import cn.briletia.gumpert.advertisment.model.bean.SatellinkDataAdapter
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.common.utils.ext.gone
import cn.briletia.gumpert.common.utils.ext.visible
import cn.raldelio.car.knowledge.R
import cn.raldelio.car.knowledge.model.beans.AdAndArticle
import cn.raldelio.car.knowledge.model.beans.WeArticleNewsClassify
import cn.raldelio.car.knowledge.ui.BaseAppFragment
import cn.raldelio.car.knowledge.ui.home.adapter.HomeCardAdapter
import cn.raldelio.car.knowledge.ui.home.adapter.HomeItemAdapter
import cn.raldelio.car.knowledge.ui.home.adapter.HomeServiceAdapter
import cn.raldelio.car.knowledge.widget.RecyclerViewAtViewPager2

import com.scwang.smart.refresh.layout.SmartRefreshLayout

class HomeItemFragment: BaseAppFragment() {
    /**
     * Assigned only in initData; reading it or mGroupInfo before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: HomeItemViewModel

    private lateinit var mGroupInfo: WeArticleNewsClassify

    private lateinit var mAdapter: HomeItemAdapter

    private lateinit var mCardAdapter: HomeCardAdapter

    private lateinit var mHomeServiceAdapter: HomeServiceAdapter

    /**
     * One wrapper turns both articles and ads into AdAndArticle items, so the same item type feeds
     * mAdapter and mCardAdapter.
     */
    private val mAdAndDataAdapter = SatellinkDataAdapter<AdAndArticle>()

    /**
     * Inflated once with no parent on first use; initView attaches it as mAdapter's header, and
     * later lookups search this same view.
     */
    private val mHeaderView by lazy {
        View.inflate(mContext, R.layout.item_home_header, null)
    }

    fun initData(viewModel: HomeItemViewModel, groupInfo: WeArticleNewsClassify) {
        mViewModel = viewModel
        mGroupInfo = groupInfo
    }

    override fun bindData() {
        // Each emission is one loaded page; `it.articles.size` is later used as the count of rows
        // that page added.
        mViewModel.getHomeArticleGroup(mGroupInfo.id).observe(this) {
            val data = mAdAndDataAdapter.wrapList(it.articles)
            // Page 1 replaces the whole list, so stale rows and ads from before a refresh are
            // dropped; any other page appends.
            if (mAdapter.currentPage == 1) {
                mAdapter.setList(data)
            } else {
                mAdapter.addData(data)
            }
            // 在第一页广告位
            val adPage: Int = if (mAdapter.currentPage == 1) {
                1
            } else {
                mAdapter.currentPage - 1
            }
            // 请求卫星链广告
            if (!mGroupInfo.list_ad_id.isNullOrEmpty()) {
                mViewModel.loadListAds(mGroupInfo.list_ad_id, adPage) { satelLinkAdGroups ->
                    satelLinkAdGroups.takeIf { adInfos -> adInfos.size > 1 }?.sortBy { adInfo -> adInfo.feed_position }
                    var offset = 0
                    satelLinkAdGroups.forEach { satelLinkAdInfo ->
                        val wrap = mAdAndDataAdapter.wrapAd(satelLinkAdInfo)
                        // The base is itemCount minus headers, footers and this page's articles,
                        // i.e. the data rows before this page; the offset cancels the growth of
                        // itemCount from ads already inserted. E.g. 1 header, 10 earlier rows and
                        // 10 new ones gives itemCount 21 and base 10. feed_position 3 goes to
                        // index 12, then feed_position 5 gives 22−11+5−1−1 = 14, so feed_position
                        // counts slots in the mixed page.
                        val position =
                                mAdapter.itemCount - (mAdapter.headerLayoutCount + mAdapter.footerLayoutCount + it.articles.size) + satelLinkAdInfo.feed_position - 1 - offset
                        // An ad placed past the end of a short page is left out, as in the card path.
                        if (position <= mAdapter.data.size) {
                            mAdapter.addData(position, wrap)
                            offset += 1
                        }
                    }
                }
            }
            // An empty icon list leaves the previous icons in place rather than clearing them.
            if (it.home_icons.size != 0) {
                mHomeServiceAdapter.setList(it.home_icons)
            }
            if (mHomeServiceAdapter.itemCount > 0) {
                mHeaderView.findViewById<LinearLayout>(R.id.rl_home_service).visible()
                // The indicator shows only with more than five icons; five or fewer hide it.
                if (mHomeServiceAdapter.itemCount <= 5) {
                    mHeaderView.findViewById<RelativeLayout>(R.id.rl_indicator).gone()
                }else {
                    mHeaderView.findViewById<RelativeLayout>(R.id.rl_indicator).visible()
                }
            }
            // 首页卡片广告位
            val cardData = mAdAndDataAdapter.wrapList(it.hot_cars)
            // As with icons, an empty hot_cars list keeps the cards already shown.
            if (it.hot_cars.size != 0) {
                mCardAdapter.setList(cardData)
            }
            if (mCardAdapter.itemCount > 0) {
                mHeaderView.findViewById<RecyclerViewAtViewPager2>(R.id.rv_ad).visible()
            }
            if (!mGroupInfo.cars_ad_id.isNullOrEmpty()) {
                mViewModel.loadCardAds(mGroupInfo.cars_ad_id) { satelLinkAdGroups ->
                    satelLinkAdGroups.takeIf { adInfos -> adInfos.size > 1 }?.sortBy { adInfo -> adInfo.feed_position }
                    satelLinkAdGroups.forEach { satelLinkAdInfo ->
                        val wrap = mAdAndDataAdapter.wrapAd(satelLinkAdInfo)
                        // feed_position 1 maps to index 0. A position of 0 or less gives a
                        // negative index and is skipped.
                        val index = satelLinkAdInfo.feed_position - 1 - 0 // 卡片是置顶广告
                        // An index equal to itemCount appends at the end. Ad infos already marked
                        // isFeedAdd are not inserted again on a later emission.
                        if (index >= 0 && index <= mCardAdapter.itemCount && !satelLinkAdInfo.isFeedAdd) {
                            mCardAdapter.addData(index, wrap)
                            satelLinkAdInfo.isFeedAdd = true
                        }
                    }
                }
            }
        }
        // The false argument tells the layout the refresh or load failed; any other state leaves
        // the layout unchanged.
        mViewModel.refreshState.observe(this) {
            when (it) {
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).finishRefresh()
                }
                BaseViewModel.RefreshState.REFRESH_FAILED -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).finishRefresh(false)
                }
                BaseViewModel.RefreshState.LOAD_MORE_SUCCESS -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).finishLoadMore()
                }
                BaseViewModel.RefreshState.LOAD_MORE_FAILED -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).finishLoadMore(false)
                }
                else -> {

                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_item

    override fun initView() {
        mAdapter = HomeItemAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_home_news).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_home_news).adapter = mAdapter
        mCardAdapter = HomeCardAdapter()
        // The header's two inner lists scroll horizontally and get their own adapters.
        mHeaderView.findViewById<RecyclerViewAtViewPager2>(R.id.rv_ad).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mHeaderView.findViewById<RecyclerView>(R.id.rv_ad).adapter = mCardAdapter
        mHomeServiceAdapter = HomeServiceAdapter()
        mHeaderView.findViewById<RecyclerViewAtViewPager2>(R.id.rv_home_services).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mHeaderView.findViewById<RecyclerView>(R.id.rv_home_services).adapter = mHomeServiceAdapter

        // Load-more reuses whatever currentPage mAdapter holds; only the refresh path resets it.
        requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).setOnLoadMoreListener { refreshLayout ->
            loadData()
        }

        // The page is reset before loadData so the request asks for the first page, and the banner
        // reloads only when the group has a banner ad id.
        requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).setOnRefreshListener { refreshLayout ->
            mAdapter.resetPage()
            loadData()
            if (!mGroupInfo.banner_ad_id.isNullOrEmpty()) {
                showAd()
            }
        }
        // Added as a header, the view counts in mAdapter.itemCount and headerLayoutCount, which
        // the ad position math and onResume rely on.
        mAdapter.addHeaderView(mHeaderView)
        mHeaderView.findViewById<RecyclerViewAtViewPager2>(R.id.rv_home_services).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // move the indicator thumb along with the horizontal scroll progress
                val range = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent()
                val indicator = mHeaderView.findViewById<RelativeLayout>(R.id.rl_indicator)
                val thumb = indicator.getChildAt(0) ?: return
                if (range > 0) {
                    // E.g. indicator 60px, thumb 20px, offset 150 of range 300 gives translationX
                    // 40 × 0.5 = 20px.
                    thumb.translationX =
                            (indicator.width - thumb.width) * recyclerView.computeHorizontalScrollOffset().toFloat() / range
                }
            }
        })
    }

    override fun getPageName(): String = "首页新闻"

    /**
     * Hiding the fragment pauses the adapter and showing it resumes it, in the same way onPause
     * and onResume do.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            mAdapter.pause()
        } else {
            mAdapter.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        mAdapter.pause()
    }

    override fun onResume() {
        super.onResume()
        // With the header counted, an itemCount of 1 means no article rows yet, so autoRefresh
        // starts the refresh listener's first load.
        if (mAdapter.itemCount == 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).autoRefresh()
        }
        mAdapter.resume()
    }

    private fun loadData() {
        // Results come back through the LiveData observed in bindData, not as a return value.
        mViewModel.loadArticles(mGroupInfo.id, mAdapter.currentPage)
    }

    override fun needImmersionBar(): Boolean = false

    private fun showAd() {
        // The container is made visible before the banner loads into it.
        mHeaderView.findViewById<FrameLayout>(R.id.ad_container).visible()
        BannerAdLoader().load(
                requireActivity(),
                mHeaderView.findViewById<FrameLayout>(R.id.ad_container),mGroupInfo.banner_ad_id
        ) { bannerView ->
        }
    }
}
