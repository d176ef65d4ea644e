// Stand-in for the app's API server, used by tests and the app's start command.
// Data: /stubserver/data.json on the class path. Binds 127.0.0.1 on a free port.
package stubserver

import com.google.gson.*
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.UUID
import java.util.concurrent.Executors
import javax.imageio.ImageIO

object StubApiServer {
    private class Fail(val status: Int, msg: String) : Exception(msg)
    private class User(val info: JsonObject, var balance: Double, var unread: Int) {
        var account: JsonObject? = null; val withdrawals = mutableListOf<JsonObject>()
    }

    private val gson = GsonBuilder().serializeNulls().create()
    private val lock = Any()
    private var server: HttpServer? = null
    private var base = ""
    private val users = mutableMapOf<String, User>() // by mobile
    private val tokens = mutableMapOf<String, User>()
    private val codes = mutableMapOf<String, String>() // unused codes
    private val sent = mutableMapOf<String, String>() // last code sent
    private var nextId = 1

    val data = JsonObject()
    @Volatile var lastHeaders: Map<String, List<String>> = emptyMap()

    init { reset() }

    fun smsCode(mobile: String): String? = synchronized(lock) { sent[mobile] }

    fun start(): String = synchronized(lock) {
        server ?: HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
            executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-server").apply { isDaemon = true } }
            // start from a daemon thread: the dispatcher thread inherits it
            Thread { start() }.apply { isDaemon = true; start(); join() }
            server = this; base = "http://127.0.0.1:${address.port}"
        }
        "$base/"
    }

    fun reset(): Unit = synchronized(lock) {
        val fresh = StubApiServer::class.java.getResourceAsStream("/stubserver/data.json")!!
            .reader().use { JsonParser.parseReader(it).asJsonObject }
        data.keySet().toList().forEach { data.remove(it) }
        fresh.entrySet().forEach { data.add(it.key, it.value) }
        users.clear(); tokens.clear(); codes.clear(); sent.clear(); nextId = 1
        data.arr("users").map { it.asJsonObject }.forEach { u ->
            val user = newUser(u["mobile"].asString, u["nickname"].asString, u["id"].asInt, u["head_img"].asString)
            u.arr("tokens").forEach { tokens[it.asString] = user }
        }
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trimStart('/')
        val name = path.removePrefix("img/")
        when {
            name != path && !name.endsWith(".png") -> send(ex, 404, "text/plain", "not found".toByteArray())
            name != path -> send(ex, 200, "image/png", ByteArrayOutputStream().also {
                ImageIO.write(BufferedImage(16, 16, 1).apply { setRGB(0, 0, 16, 16, IntArray(256) { name.hashCode() }, 0, 16) }, "png", it)
            }.toByteArray())
            path.startsWith("web/") -> send(ex, 200, "text/html; charset=utf-8",
                "<html><meta charset=\"utf-8\"><title>$path</title><h1>$path</h1></html>".toByteArray())
            else -> api(ex, path)
        }
    }

    private fun api(ex: HttpExchange, path: String) {
        lastHeaders = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.toList() }
        val p = params(ex.requestURI.rawQuery) + params(String(ex.requestBody.readBytes(), Charsets.UTF_8))
        val env = try {
            obj("status" to 200, "msg" to "success", "data" to synchronized(lock) { route(path, p, ex.requestHeaders.getFirst("X-Briletia-Access-Token")) })
        } catch (e: Exception) {
            obj("status" to ((e as? Fail)?.status ?: 500), "msg" to (e.message ?: "$e"), "data" to null)
        }
        if (ex.requestHeaders["Cookie"].orEmpty().none { Regex("(^|;)\\s*sid=").containsMatchIn(it) })
            ex.responseHeaders.add("Set-Cookie", "sid=${uid()}; Path=/")
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(env).replace("{base}", base).toByteArray())
    }

    private fun route(path: String, p: Map<String, String>, token: String?): JsonElement? {
        val me = token?.let { tokens[it] }
        fun user() = me ?: throw Fail(1004, "请先登录")
        fun page() = p["page"]?.toIntOrNull() ?: 1
        val city = p["city_id"].orEmpty()
        val home = data.obj("home"); val mine = data.obj("mine"); val cols = data.obj("columns")
        return when (path) {
            "api/config/tabs" -> obj("tabs" to (data.obj("tabs")[city] ?: data.obj("tabs")["default"]),
                "close_search_text" to data["close_search_text"], "search_white_domains" to data["search_white_domains"])
            "api/config/token" -> obj("popup_info" to data.obj("popups")[p["token"].orEmpty()])
            "api/search" -> {
                val k = p["key_word"].orEmpty().ifEmpty { throw Fail(1006, "请输入关键词") }
                val type = p["type"]?.toIntOrNull() ?: 0
                obj("list" to jarr(cols.keySet().filter { type == 0 || it == "$type" }.flatMap { articles(it) }.filter { it["title"].asString.contains(k) }))
            }
            "api/home/info" -> obj("we_article_news_classify" to jarr(home.arr("columns").map { id ->
                val c = cols.obj(id.asString)
                obj("id" to id, "theme" to c["theme"], "list_ad_id" to c["list_ad_id"], "cars_ad_id" to c["cars_ad_id"], "banner_ad_id" to c["banner_ad_id"])
            }), "limit_number" to obj("display_num" to home.obj("display_num").let { it[city] ?: it["1"] }), "search_title" to home["search_title"])
            "api/home/articles" -> {
                val id = p["id"].orEmpty(); val size = p["size"]?.toIntOrNull() ?: 10
                val c = if (page() == 1) cols.obj(id) else JsonObject()
                obj("articles" to jarr(page(articles(id), page(), size)),
                    "home_icons" to jarr(c.arr("icons").mapIndexed { i, t -> svc(t, "icon${id}_$i", "icon/$id/$i") }),
                    "hot_cars" to jarr(c.arr("hot_cars").mapIndexed { i, t -> article(id.toInt() * 1000 + 901 + i, t.asString) }))
            }
            "api/mine/config" -> obj("user_info" to me?.info?.deepCopy(), "unread_msg" to (me?.unread ?: 0),
                "my_services" to jarr(mine.arr("services").mapIndexed { i, t -> svc(t, "service$i", "service/$i") }),
                "navs" to mine["navs"], "limit_user_type" to mine["limit_user_type"])
            "api/ad/feed" -> data.obj("ads")[p["position"].orEmpty()] ?: JsonArray()
            "api/sms/captcha" -> {
                val m = p["mobile"].orEmpty()
                if (!m.matches(Regex("\\d{11}"))) throw Fail(1005, "手机号格式错误")
                val code = "%06d".format((0..999999).random())
                codes[m] = code; sent[m] = code
                println("[stub server] SMS code for $m: $code"); null
            }
            "api/login/phone" -> {
                val m = p["mobile"].orEmpty(); val code = p["code"].orEmpty()
                if (code.isEmpty() || codes[m] != code) throw Fail(1001, "验证码错误")
                codes.remove(m); login(m)
            }
            "api/login/shanyan" -> login(pseudoMobile(p["token"].orEmpty().ifEmpty { throw Fail(1001, "验证码错误") }))
            "api/login/wechat" -> {
                val wx = p["wx_code"].orEmpty().ifEmpty { throw Fail(1001, "验证码错误") }
                login(p["mobile"].orEmpty().ifEmpty { pseudoMobile(wx) })
            }
            "api/user/info" -> obj("user_info" to user().info.deepCopy())
            "api/user/unregister" -> { val u = user(); users.values.remove(u); tokens.values.removeAll { it === u }; null }
            "api/message/num" -> obj("count" to user().unread)
            "api/message/list" -> {
                val u = user(); val m = data.obj("messages"); val t = m.arr("templates")
                if (page() == 1) u.unread = 0
                obj("list" to jarr(page((1..m["count"].asInt).map { k ->
                    val tp = t[(k - 1) % t.size()].asJsonObject
                    obj("id" to k, "title" to "${tp["title"].asString} $k", "content" to tp["content"],
                        "create_time" to "${LocalDate.of(2024, 6, 30).minusDays(k - 1L)} 10:00:00")
                }, page(), 10)))
            }
            "api/wallet/info" -> user().let { obj("balance" to it.balance, "rc_account" to it.account?.deepCopy()) }
            "api/wallet/account/bind", "api/wallet/account/update" -> {
                val u = user(); val a = u.account
                if (path.endsWith("bind") == (a != null)) throw Fail(1003, if (a != null) "已绑定提现账号" else "未绑定提现账号")
                val name = p["name"].orEmpty(); val num = p["account_number"].orEmpty()
                if (name.isBlank() || num.isBlank()) throw Fail(1003, "请填写提现账号")
                u.account = obj("id" to (a?.get("id")?.asInt ?: nextId++), "name" to name, "account_number" to num)
                obj("rc_account" to u.account!!.deepCopy())
            }
            "api/wallet/withdraw" -> {
                val u = user(); val amount = p["amount"]?.toDoubleOrNull() ?: 0.0
                if (u.account == null || p["account_id"]?.toIntOrNull() != u.account!!["id"].asInt) throw Fail(1003, "提现账号错误")
                if (amount <= 0 || amount > u.balance + 1e-9) throw Fail(1002, "余额不足")
                u.balance = Math.round((u.balance - amount) * 100) / 100.0
                u.withdrawals.add(0, obj("id" to nextId++, "amount" to amount, "status" to 0,
                    "create_time" to LocalDateTime.now().withNano(0).toString().replace('T', ' '))); null
            }
            "api/wallet/withdrawal_records" -> obj("list" to jarr(page(user().withdrawals, page(), 10)))
            "api/wallet/receipt_records" -> { user(); obj("list" to jarr(page(data.arr("receipts").toList(), page(), 10))) }
            else -> throw Fail(404, "not found")
        }
    }

    private fun newUser(mobile: String, nick: String? = null, id: Int = nextId, head: String? = null): User {
        nextId = maxOf(nextId, id + 1)
        val u = User(obj("id" to id, "nickname" to (nick ?: "车友" + mobile.takeLast(4)), "head_img" to (head ?: "{base}/img/avatar$id.png"),
            "mobile" to mobile), data.obj("wallet")["balance"].asDouble, data.obj("messages")["count"].asInt)
        users[mobile] = u; return u
    }

    private fun login(mobile: String): JsonObject {
        val u = users[mobile] ?: newUser(mobile)
        val t = uid(); tokens[t] = u
        return obj("token" to t, "user_info" to u.info.deepCopy())
    }

    // stable made-up 11-digit number for logins without a phone
    private fun pseudoMobile(key: String) = "1" + "%010d".format((key.hashCode().toLong() and 0xFFFFFFFFL) % 10_000_000_000L)

    private fun articles(col: String): List<JsonObject> {
        val c = data.obj("columns").obj(col); val words = c.arr("words")
        return (1..(c["count"]?.asInt ?: 0)).map { k ->
            article(col.toInt() * 1000 + k, "${c["theme"].asString} 第${k}篇 ${words[(k - 1) % words.size()].asString}")
        }
    }

    private fun article(id: Int, title: String) = obj("id" to id, "title" to title, "image" to "{base}/img/a$id.png", "target" to "{base}/web/article/$id")
    private fun svc(t: JsonElement, img: String, web: String) = obj("title" to t, "icon" to "{base}/img/$img.png", "target" to "{base}/web/$web")
    private fun uid() = UUID.randomUUID().toString().replace("-", "")
    private fun <T> page(list: List<T>, page: Int, size: Int) = list.drop((page - 1).coerceAtLeast(0) * size).take(size)
    private fun obj(vararg kv: Pair<String, Any?>) = JsonObject().apply {
        kv.forEach { (k, v) -> add(k, when (v) { is JsonElement -> v; is Number -> JsonPrimitive(v); is String -> JsonPrimitive(v); else -> JsonNull.INSTANCE }) }
    }
    private fun jarr(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }
    private fun JsonObject.obj(k: String) = get(k)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    private fun JsonObject.arr(k: String) = get(k)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

    private fun params(s: String?) = s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        fun d(x: String) = URLDecoder.decode(x, "UTF-8")
        d(it.substringBefore('=')) to d(it.substringAfter('=', ""))
    }

    private fun send(ex: HttpExchange, code: Int, type: String, body: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, body.size.toLong())
        ex.responseBody.write(body)
    }
}
