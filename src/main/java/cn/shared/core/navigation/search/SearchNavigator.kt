/*
 * Starts the search screen and passes the given SearchParams as an intent extra under
 * SearchParams.EXTRA, where the screen can read them back.
 */
package cn.shared.core.navigation.search

import android.content.Context
import android.content.Intent
import cn.raldelio.car.knowledge.search.SearchParams
import cn.raldelio.car.knowledge.ui.search.SearchActivity

object SearchNavigator {
    fun navigateToSearch(context: Context, params: SearchParams) =
        context.startActivity(Intent(context, SearchActivity::class.java).putExtra(SearchParams.EXTRA, params))
}
