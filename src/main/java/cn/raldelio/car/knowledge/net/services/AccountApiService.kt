/*
 * Retrofit description of the account and wallet endpoints, all relative to the base URL given to
 * createService. Each suspend call returns the server's BaseResponse envelope, which
 * BaseRepository turns into an APIResult. The wallet calls cover the balance, paged records, and
 * binding, updating or withdrawing to an account. The remaining calls cover the SMS captcha, three
 * login routes, unregistering, user info and messages.
 */
package cn.raldelio.car.knowledge.net.services

import base.common.net.BaseResponse
import cn.raldelio.car.knowledge.model.beans.LoginResponse
import cn.raldelio.car.knowledge.model.beans.MessageList
import cn.raldelio.car.knowledge.model.beans.MessageNum
import cn.raldelio.car.knowledge.model.beans.ReceiptRecord
import cn.raldelio.car.knowledge.model.beans.UserInfoResponse
import cn.raldelio.car.knowledge.model.beans.WalletInfo
import cn.raldelio.car.knowledge.model.beans.WalletRecordList
import cn.raldelio.car.knowledge.model.beans.WithdrawalAccountEditResponse
import cn.raldelio.car.knowledge.model.beans.WithdrawalRecord
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AccountApiService {

    @GET("api/wallet/info")
    suspend fun getWalletInfo(): BaseResponse<WalletInfo>

    /**
     * page goes into the query string; BaseViewModel.RefreshState treats page 1 as a refresh.
     */
    @GET("api/wallet/withdrawal_records")
    suspend fun getWithdrawalRecords(@Query("page") page: Int): BaseResponse<WalletRecordList<WithdrawalRecord>>

    @GET("api/wallet/receipt_records")
    suspend fun getReceiptRecords(@Query("page") page: Int): BaseResponse<WalletRecordList<ReceiptRecord>>

    @FormUrlEncoded
    @POST("api/wallet/account/bind")
    suspend fun bindWithdrawalAccount(@Field("name") name: String, @Field("account_number") accountNumber: String): BaseResponse<WithdrawalAccountEditResponse>

    @FormUrlEncoded
    @POST("api/wallet/account/update")
    suspend fun updateWithdrawalAccount(@Field("name") name: String, @Field("account_number") accountNumber: String): BaseResponse<WithdrawalAccountEditResponse>

    /**
     * The amount is sent as a Float field, written as its toString, for example 12.5.
     */
    @FormUrlEncoded
    @POST("api/wallet/withdraw")
    suspend fun requestWithdrawal(@Field("amount") amount: Float, @Field("account_id") accountId: Int): BaseResponse<Any>

    @FormUrlEncoded
    @POST("api/sms/captcha")
    suspend fun getSmsCaptcha(
        @Field("mobile") mobile: String,
        @Field("type") type: Int,
        @Field("captcha_id") captchaId: String,
        @Field("captcha_code") captchaCode: String
    ): BaseResponse<Any>

    /**
     * Like the other login calls, this answers with a LoginResponse, the value saveLoginResponse
     * stores.
     */
    @FormUrlEncoded
    @POST("api/login/phone")
    suspend fun requestPhoneLogin(@Field("mobile") phoneNum: String, @Field("code") verifyCode: String): BaseResponse<LoginResponse>

    /**
     * This call has no fields and so no form encoding; a BaseResponse<Any> answer suits
     * handleEmptyResponse.
     */
    @POST("api/user/unregister")
    suspend fun requestUnregister(): BaseResponse<Any>

    @FormUrlEncoded
    @POST("api/login/shanyan")
    suspend fun requestShanYanLogin(@Field("token") token: String): BaseResponse<LoginResponse>

    @FormUrlEncoded
    @POST("api/login/wechat")
    suspend fun requestWeChatLogin(
        @Field("city_id") cityId: Int,
        @Field("wx_code") wxCode: String,
        @Field("mobile") phoneNum: String,
        @Field("code") verifyCode: String
    ): BaseResponse<LoginResponse>

    @GET("api/user/info")
    suspend fun getUserInfo(): BaseResponse<UserInfoResponse>

    @GET("api/message/num")
    suspend fun getMessageNum(): BaseResponse<MessageNum>

    @GET("api/message/list")
    suspend fun getMessageList(@Query("page") page: Int): BaseResponse<MessageList>
}
