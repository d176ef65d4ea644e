/*
 * Wraps each account call to NetworkClient.accountApi in apiCall, inherited from ApiErrorHandler,
 * so every method is a suspend function returning whatever apiCall builds around the converted
 * response. Responses go through handleResponse, or through handleEmptyResponse for the withdrawal
 * request, SMS code and unregister calls. The three login methods also pass the data of an
 * APIResult.Success to ConfigManager.saveLoginResponse before returning that same result, so
 * stored login data only ever comes from a successful call.
 */
package app.account.repository

import app.config.manager.ConfigManager
import app.network.ApiErrorHandler
import app.network.NetworkClient
import cn.briletia.gumpert.common.model.APIResult
import cn.raldelio.car.knowledge.model.beans.ShanYanToken
import shared.common.kit.base.util.Logger

/**
 * As an object it declares no fields of its own; any state between calls lives in NetworkClient
 * and ConfigManager.
 */
object AccountRepository : ApiErrorHandler() {

    // 获取钱包信息
    suspend fun getWalletInfo() = apiCall {
        NetworkClient.accountApi.getWalletInfo().handleResponse()
    }

    // 获取提现记录
    suspend fun getWithdrawalRecords(page: Int) = apiCall {
        // The page number is forwarded as given, with no range check here, so paging rules are
        // left to the server.
        NetworkClient.accountApi.getWithdrawalRecords(page).handleResponse()
    }

    // 获取提现单据
    suspend fun getReceiptRecords(page: Int) = apiCall {
        NetworkClient.accountApi.getReceiptRecords(page).handleResponse()
    }

    // 填写 提现账号
    suspend fun bindWithdrawalAccount(
        name: String,
        accountNumber: String
    ) = apiCall {
        NetworkClient.accountApi.bindWithdrawalAccount(name, accountNumber).handleResponse()
    }

    // 修改 提现账号
    suspend fun updateWithdrawalAccount(
        name: String,
        accountNumber: String
    ) = apiCall {
        NetworkClient.accountApi.updateWithdrawalAccount(name, accountNumber).handleResponse()
    }

    // 申请体现
    suspend fun requestWithdrawal(
        amount: Float,
        accountId: Int
    ) = apiCall {
        // Unlike the account-binding calls above, this one uses handleEmptyResponse.
        NetworkClient.accountApi.requestWithdrawal(
            amount,
            accountId
        ).handleEmptyResponse()
    }

    // 请求验证码
    suspend fun getSmsCaptcha(
        mobile: String,
        type: Int,
        captchaId: String,
        captchaCode: String
    ) = apiCall {
        NetworkClient.accountApi.getSmsCaptcha(
            mobile,
            type,
            captchaId,
            captchaCode
        ).handleEmptyResponse()
    }

    // 使用手机号码 登陆
    suspend fun requestLogin(cityId: Int, phoneNum: String, verifyCode: String) = apiCall {
        val result = NetworkClient.accountApi.requestPhoneLogin(phoneNum, verifyCode).handleResponse()
        // Only a Success has its data saved; any other result is returned without touching
        // ConfigManager.
        if (result is APIResult.Success) {
            ConfigManager.saveLoginResponse(result.data)
        }
        // As the lambda's last expression, this hands apiCall the same result that was checked,
        // whether or not anything was saved.
        result
    }

    //注销账号
    suspend fun requestUnregister() = apiCall {
        NetworkClient.accountApi.requestUnregister().handleEmptyResponse()
    }

    // 闪验：使用手机号码 登陆
    suspend fun requestShanYanLogin(shanYanToken: ShanYanToken) = apiCall {
        val result = NetworkClient.accountApi.requestShanYanLogin(shanYanToken.token).handleResponse()
        // The result is logged before the success check, so failures are logged too, unlike the
        // WeChat path.
        Logger.log(result)
        if (result is APIResult.Success) {
            ConfigManager.saveLoginResponse(result.data)
        }
        result
    }

    // 微信登录
    suspend fun requestWeChatLogin(cityId: Int, wxCode: String, phoneNum: String,verifyCode: String) =
        apiCall {
            // Named arguments keep the three String values (wxCode, phoneNum, verifyCode) from
            // being passed in the wrong order.
            val result = NetworkClient.accountApi.requestWeChatLogin(
                cityId = cityId,
                wxCode = wxCode,
                phoneNum = phoneNum,
                verifyCode = verifyCode
            ).handleResponse()
            if (result is APIResult.Success) {
                // On this path the result is logged only on success, and before the login response is saved.
                Logger.log(result)
                ConfigManager.saveLoginResponse(result.data)
            }
            result
        }

    // 获取个人信息
    suspend fun getUserInfo() = apiCall { NetworkClient.accountApi.getUserInfo().handleResponse() }

    // 获取消息数量
    suspend fun getMessageNum() =
        apiCall { NetworkClient.accountApi.getMessageNum().handleResponse() }

    // 获取消息列表
    suspend fun getMessageList(page: Int) =
        apiCall { NetworkClient.accountApi.getMessageList(page).handleResponse() }


}
