/*
 * Base for the app's fragments. Subclasses give the layout and the page hooks, and may override
 * setListener, which does nothing by default.
 */
package cn.raldelio.car.knowledge.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Inflates the layout, then runs initView, setListener and bindData once the view exists.
 */
abstract class BaseAppFragment : Fragment() {
    /**
     * Set in onAttach; because it is lateinit, reading it before the fragment is attached throws.
     */
    protected lateinit var mContext: Context

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun getPageName(): String

    abstract fun needImmersionBar(): Boolean

    abstract fun initView()

    abstract fun bindData()

    open fun setListener() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setListener()
        bindData()
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached.
     */
    fun getHostActivity(): Activity = requireActivity()
}
