/*
 * Shows a full-screen translucent dialog with a pager of SatelLinkAd banners, sliding its content
 * in from the top when the view is created. setData must be called before the view exists, because
 * onViewCreated builds the pager from the stored list only once. The overridden dismiss() only
 * starts a slide-out animation and hands this fragment to AdDismissAnimationListener. Both the
 * close view and a banner tap go through that dismiss(). onDismiss passes the event on to the
 * listener set by setOnDismissListener.
 */
package cn.raldelio.car.knowledge.ui.main.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import app.ui.main.dialog.AdDismissAnimationListener
import cn.briletia.gumpert.advertisment.model.bean.SatelLinkAd
import cn.briletia.gumpert.advertisment.widget.CoordinateImageView
import cn.raldelio.car.knowledge.R
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import shared.common.kit.ad.track.AdViewTracker
import base.common.app.AppContextHolder
import cn.briletia.gumpert.common.utils.ext.image.load

class AdDialog : DialogFragment(), View.OnClickListener {

    /**
     * setData replaces this reference, and initBannerView reads it only once, so a list set after
     * the view is created is not shown.
     */
    private var satelLinkAds: ArrayList<SatelLinkAd> = arrayListOf()
    private lateinit var bannerViewPager: BannerViewPager<SatelLinkAd>
    /**
     * Optional outside listener, called after the framework's own onDismiss handling.
     */
    private var mOnDismissListener: DialogInterface.OnDismissListener? = null

    private fun initBannerView() {
        // requireView works here only because this method is called from onViewCreated.
        bannerViewPager = requireView().findViewById(R.id.banner_view_pager)
        bannerViewPager.apply {
            setAutoPlay(true)
            // The settings and adapter are applied before create(), and refreshData then supplies
            // the pages.
            setCanLoop(false)
            setOffScreenPageLimit(4)
            setAdapter(BannerViewAdapter())
            create()
            refreshData(satelLinkAds)
        }
    }

    fun setData(ads: ArrayList<SatelLinkAd>) {
        satelLinkAds = ads
    }

    override fun dismiss() {
        // Overriding dismiss means the close button and banner taps only start the slide-out
        // animation here; closing the dialog is left to AdDismissAnimationListener. requireView
        // throws if the fragment has no view.
        val animation = AnimationUtils.loadAnimation(AppContextHolder.instance.getContext(), R.anim.slide_out_to_top)
        animation.setAnimationListener(AdDismissAnimationListener(this))
        requireView().findViewById<RelativeLayout>(R.id.content_container).startAnimation(animation)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Only the close image is registered with this listener, in onViewCreated.
            cn.briletia.gumpert.umeng.R.id.close -> dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The translucent, title-less theme lets the dim from onCreateDialog show around the
        // content.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes = attributes.apply {
                // 0.8 darkens the window behind the dialog by 80 percent.
                dimAmount = 0.8F
            }
        }
        // Touching outside does not close the dialog, so only the close view or a banner tap
        // starts the dismissal.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
         return inflater.inflate(R.layout.dialog_ad, container)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener receives the same DialogInterface after the fragment's own handling has
        // finished.
        mOnDismissListener?.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.close).setOnClickListener(this)
        val animation = AnimationUtils.loadAnimation(AppContextHolder.instance.getContext(), R.anim.slide_in_from_top)
        // This slide-in is reversed by the slide-out-to-top animation that dismiss() plays on the
        // same container.
        view.findViewById<RelativeLayout>(R.id.content_container).startAnimation(animation)

        // This runs after the view exists, because initBannerView looks up the pager through
        // requireView.
        initBannerView()

    }

    fun setOnDismissListener(l: DialogInterface.OnDismissListener?) {
        mOnDismissListener = l
    }

     inner class BannerViewAdapter : BaseBannerAdapter<SatelLinkAd>() {
        // creates the holder for each banner page
        override fun createViewHolder(parent: ViewGroup, itemView: View, viewType: Int): BaseViewHolder<SatelLinkAd> {
            return BannerViewHolder(itemView)
        }

        // layout of a banner page
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_view_event_dialog
        }

        override fun bindData(holder: BaseViewHolder<SatelLinkAd>, data: SatelLinkAd, position: Int, pageSize: Int) {
           holder.bindData(data,position,pageSize)
        }
    }

    /**
     * The class is inner so that the click handler can call the enclosing dialog's dismiss.
     */
    inner class BannerViewHolder(itemView: View) : BaseViewHolder<SatelLinkAd>(itemView) {
        override fun bindData(satelLinkAd: SatelLinkAd, position: Int, pageSize: Int) {
            val banner: CoordinateImageView = itemView.findViewById(R.id.banner_image)
            val ivTip: ImageView = itemView.findViewById(R.id.iv_ad_tip)
            // This runs on every bind, so a reused page view is rebound to the ad now at its
            // position.
            AdViewTracker.bind(banner, satelLinkAd)
            val picUrl = satelLinkAd.imageUrl
            // A value of 1 shows the tip icon; any other value, such as 0, hides it with GONE.
            if (satelLinkAd.is_show_icon == 1) {
                ivTip.visibility = View.VISIBLE
            } else {
                ivTip.visibility = View.GONE
            }

            banner.load(picUrl)

            banner.setOnClickListener {
                // Copies the press and release points captured by CoordinateImageView onto the ad
                // before the click is passed to the tracker.
                satelLinkAd.setPoint(banner.getDownPoint(), banner.upPoint)
                AdViewTracker.handleClick(banner)
                dismiss()
            }
        }

    }

}
