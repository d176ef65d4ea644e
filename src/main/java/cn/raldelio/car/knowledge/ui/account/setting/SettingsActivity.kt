/*
 * Settings screen holding only a logout button. The button has ConfigManager log the user out and
 * then closes the screen; the screen loads no data.
 */
package cn.raldelio.car.knowledge.ui.account.setting

import app.config.manager.ConfigManager
import cn.raldelio.car.knowledge.R
import cn.raldelio.car.knowledge.ui.BaseAppActivity
import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : BaseAppActivity() {

    override fun getLayoutId() = R.layout.activity_settings

    override fun getPageName() = "设置"

    override fun needImmersionBar() = false

    override fun initView() {
        btn_logout.setOnClickListener {
            ConfigManager.instance.logout()
            finish()
        }
    }

    override fun bindData() {}
}
