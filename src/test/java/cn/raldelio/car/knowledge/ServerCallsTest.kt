/*
 * Runs the app's repositories against StubApiServer under Robolectric and checks each round trip
 * three ways: the APIResult, what ConfigManager keeps, and the headers the server last saw. The
 * steps within a test run in order under runBlocking, because later calls need state from earlier
 * ones, such as the token from a login or a bound account.
 */
package cn.raldelio.car.knowledge

import app.account.repository.AccountRepository
import app.account.repository.AppConfigRepository
import app.account.repository.HomeRepository
import app.account.repository.MineRepository
import app.config.manager.ConfigManager
import cn.briletia.gumpert.common.model.APIResult
import cn.raldelio.car.knowledge.model.beans.LoginResponse
import cn.raldelio.car.knowledge.model.beans.UserInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubApiServer

@RunWith(RobolectricTestRunner::class)
class ServerCallsTest : AppTest() {

    /**
     * Casts without checking, so an unexpected Error fails the test with a ClassCastException.
     */
    private fun <T> APIResult<T>.data() = (this as APIResult.Success).data

    private fun APIResult<*>.error() = (this as APIResult.Error).exception

    @Test
    fun captchaThenLoginSavesTheTokenThatLaterCallsCarry() = runBlocking {
        val phone = "13900000002"
        assertEquals(Unit, AccountRepository.getSmsCaptcha(phone, 1, "", "").data())
        val code = StubApiServer.smsCode(phone)!!
        // Picks a code that cannot be the real one, so this login must fail.
        val wrong = AccountRepository.requestLogin(1, phone, if (code == "000000") "111111" else "000000").error()
        assertEquals(1001, wrong.status)
        assertEquals("验证码错误", wrong.msg)
        assertEquals("", ConfigManager.instance.getAccessToken())

        val login = AccountRepository.requestLogin(1, phone, code).data()
        assertEquals(login.token, ConfigManager.instance.getAccessToken())
        assertEquals(phone, AccountRepository.getUserInfo().data().user_info!!.mobile)
        // lastHeaders, keyed in lower case, belong to the getUserInfo call just made, so this
        // shows the saved token is sent.
        assertEquals(listOf(login.token), StubApiServer.lastHeaders["x-briletia-access-token"])
        assertEquals(phone, MineRepository.requestMinePageConfig().data().user_info!!.mobile)
    }

    @Test
    fun anAnswerWith1004LogsOut() = runBlocking {
        // The server has no user for this token, so the next call answers 1004.
        ConfigManager.saveLoginResponse(LoginResponse("stale-token", UserInfo(id = 9)))
        assertEquals(1004, AccountRepository.getMessageNum().error().status)
        assertEquals("", ConfigManager.instance.getAccessToken())
        assertNull(ConfigManager.instance.getUserInfo())
    }

    @Test
    fun withdrawLowersTheBalanceAndListsTheRecord() = runBlocking {
        ConfigManager.saveLoginResponse(LoginResponse("stub-token-1", UserInfo(id = 1)))
        val account = AccountRepository.bindWithdrawalAccount("张三", "6222000011112222").data().rc_account!!
        // Fails with 1003 because an account is already bound, not because of the short number.
        assertEquals(1003, AccountRepository.bindWithdrawalAccount("李四", "1").error().status)
        assertEquals(1002, AccountRepository.requestWithdrawal(500f, account.id).error().status)
        assertEquals(Unit, AccountRepository.requestWithdrawal(30f, account.id).data())
        // The server rounds to cents after subtracting, so 70 left after withdrawing 30 implies a
        // seeded balance of 100.
        assertEquals(70f, AccountRepository.getWalletInfo().data().balance)
        assertEquals(30f, AccountRepository.getWithdrawalRecords(1).data().list.first().amount)
    }

    @Test
    fun articlesByPageSearchAndHeaders() = runBlocking {
        val page1 = HomeRepository.requestHomePageArticles(101, 1).data()
        assertEquals(10, page1.articles.size)
        assertEquals(7, page1.home_icons.size)
        // At ten a page, a full page 1 and five articles on page 3 mean column 101 holds 25
        // articles.
        assertEquals(5, HomeRepository.requestHomePageArticles(101, 3).data().articles.size)
        val found = AppConfigRepository.requestKeyWordSearch(102, "第3篇").data().list
        // Ids are the column times 1000 plus the article number, so 102003 is the third article of
        // column 102.
        assertEquals(listOf(102003), found.map { it.id })
        assertEquals(1006, AppConfigRepository.requestKeyWordSearch(0, "").error().status)

        val headers = StubApiServer.lastHeaders
        assertEquals(listOf("android"), headers["x-briletia-os-type"])
        assertEquals(listOf("cn.raldelio.car.knowledge"), headers["x-briletia-app-package"])
        assertEquals(listOf("1.0.0"), headers["x-briletia-app-version"])
        // The server sets sid only on requests that lack it, so this shows the cookie from an
        // earlier answer came back.
        assertTrue(headers["cookie"]!!.single().startsWith("sid="))
    }
}
