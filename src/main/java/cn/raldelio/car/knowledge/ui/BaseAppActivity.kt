/*
 * Base for the app's screens. onCreate fixes the order as layout, status bar, views, then data, so
 * subclasses can reach their views in initView and rely on them in bindData.
 */
package cn.raldelio.car.knowledge.ui

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar

/**
 * Sets the layout, the immersion bar when asked for, then initView and bindData.
 */
abstract class BaseAppActivity : AppCompatActivity() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun getPageName(): String

    abstract fun needImmersionBar(): Boolean

    abstract fun initView()

    abstract fun bindData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView, whose view lookups need the inflated layout.
        setContentView(getLayoutId())
        if (needImmersionBar()) initImmersionBar()
        initView()
        bindData()
    }

    protected open fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).init()
    }

    fun hideSoftInput() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        currentFocus?.let { manager.hideSoftInputFromWindow(it.windowToken, 0) }
    }
}
