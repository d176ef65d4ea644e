/*
 * Carried in an intent extra under EXTRA, hence Serializable; all() is what SearchActivity falls
 * back to when the extra is missing.
 */
package cn.raldelio.car.knowledge.search

import java.io.Serializable

/**
 * What a search covers: type 0 searches every column, another type only that column.
 */
data class SearchParams(val type: Int) : Serializable {
    companion object {
        const val EXTRA = "EXTRA_SEARCH_PARAMS"
        fun all() = SearchParams(0)
    }
}
