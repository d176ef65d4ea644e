/*
 * Home-page data shapes: categories, traffic-control text and search titles, then each category's
 * articles, icons and hot cars, and keyword search results.
 */
package cn.raldelio.car.knowledge.model.beans

import java.io.Serializable

data class HomePageInfo(
    val we_article_news_classify: List<WeArticleNewsClassify> = emptyList(),
    val limit_number: TrafficControl = TrafficControl(),
    val search_title: List<SearchTitle> = emptyList(),
) : Serializable

/**
 * display_num is nullable text, so a missing value stays null instead of becoming empty.
 */
data class TrafficControl(val display_num: String? = null) : Serializable

data class SearchTitle(val content: String = "") : Serializable

/**
 * One home category; the ad ids name the ad slots of its list, its cards and its banner.
 */
data class WeArticleNewsClassify(
    val id: Int = 0,
    val theme: String = "",
    val list_ad_id: String = "",
    val cars_ad_id: String = "",
    val banner_ad_id: String = "",
) : Serializable

/**
 * Articles and hot cars share AdAndArticle, a single item type with a target; search results reuse
 * the same type.
 */
data class HomeArticleGroup(
    val articles: List<AdAndArticle> = emptyList(),
    val home_icons: List<CommonBannerOrService> = emptyList(),
    val hot_cars: List<AdAndArticle> = emptyList(),
) : Serializable

data class AdAndArticle(
    val id: Int = 0,
    val title: String = "",
    val image: String = "",
    val target: String = "",
) : Serializable

data class KeyWordSearchResult(val list: List<AdAndArticle> = emptyList()) : Serializable
