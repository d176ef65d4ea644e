/*
 * Login screen. One button asks for an SMS code for the typed phone, and the other logs in with
 * the phone and the code. Both requests run in lifecycleScope, so they stop with the screen, and
 * every failure ends in a toast of the error's msg.
 */
package cn.raldelio.car.knowledge.ui.account.login

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.account.repository.AccountRepository
import cn.briletia.gumpert.common.model.APIResult
import cn.raldelio.car.knowledge.R
import cn.raldelio.car.knowledge.event.UserLoginEvent
import cn.raldelio.car.knowledge.ui.BaseAppActivity
import cn.shared.core.city.CityManager
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.launch

/**
 * Phone and SMS code login; a login is saved by AccountRepository, announced, and the screen closes.
 */
class LoginActivity : BaseAppActivity() {

    override fun getLayoutId() = R.layout.activity_login

    override fun getPageName() = "登录"

    override fun needImmersionBar() = false

    override fun initView() {
        btn_get_code.setOnClickListener { getCode() }
        btn_login.setOnClickListener { login() }
    }

    override fun bindData() {}

    private fun getCode() {
        val phone = et_phone.text.toString().trim()
        // A blank phone, after trim, shows a hint and sends nothing.
        if (phone.isEmpty()) return toast("请输入手机号")
        lifecycleScope.launch {
            when (val result = AccountRepository.getSmsCaptcha(phone, 1, "", "")) {
                is APIResult.Success -> toast("验证码已发送")
                is APIResult.Error -> toast(result.exception.msg)
            }
        }
    }

    private fun login() {
        val phone = et_phone.text.toString().trim()
        val code = et_code.text.toString().trim()
        // Both fields must be non-blank after trimming; otherwise only the hint is shown.
        if (phone.isEmpty() || code.isEmpty()) return toast("请输入手机号和验证码")
        lifecycleScope.launch {
            // With no city picked, the login goes out for city 1.
            when (val result = AccountRepository.requestLogin(CityManager.getCurrentCity()?.id ?: 1, phone, code)) {
                is APIResult.Success -> {
                    // The event is posted before finish and carries the returned user_info; on
                    // failure the screen stays open.
                    LiveEventBus.get(UserLoginEvent::class.java).post(UserLoginEvent(result.data.user_info))
                    finish()
                }
                is APIResult.Error -> toast(result.exception.msg)
            }
        }
    }

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
