// Stand-in for the app's backend, which cannot be had here: a small HTTP server on the JDK's
// com.sun.net.httpserver that serves every operation of app.network.ApiService with real state
// in memory. It reads the app's signed, encrypted bodies and answers in the encryption the app
// decrypts, with the keys of the com.qb.secret.CipherUtil stand-in. Its catalogue is
// stubs/backend/catalogue.json; video and poster URLs point back at it. Orders stay unpaid:
// only a test's own call to markPaid pays one. SMS codes are printed to its log.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.qb.secret.CipherUtil
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.CRC32
import java.util.zip.Deflater
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class BackendServer(private val port: Int, catalogueFile: File = File("stubs/backend/catalogue.json")) {
    private val gson = Gson()
    private val catalogue = JsonParser().parse(catalogueFile.readText()).asJsonObject
    private val dramas = catalogue.getAsJsonArray("dramas").map { it.asJsonObject }
    private val episodeSeconds = catalogue.get("episodeSeconds").asInt
    private val freeEpisodes = catalogue.get("freeEpisodes").asInt
    private val adUnlockEpisodes = catalogue.get("adUnlockEpisodes").asInt
    private val base = "http://127.0.0.1:$port"
    private val aesKey = SecretKeySpec(CipherUtil.getSignatureKey(QB_APP_ID).toByteArray(Charsets.UTF_8), "AES")
    private val ids = AtomicInteger(10000)
    private var server: HttpServer? = null

    class User(val id: Int, var did: String, var qid: String, val token: String = UUID.randomUUID().toString()) {
        var phone: String? = null
        var loginType = 1
        var vipEnd = 0L
        var autoRenew = false
        var paidAt = 0L
        val favourites = LinkedHashSet<Int>()
        val history = LinkedHashMap<Int, Pair<Int, Long>>() // bookId -> (chapter order, time)
        val unlocked = HashMap<Int, Int>() // bookId -> episodes opened by reward ads
    }

    class Order(val id: String, val user: User, val productId: String, val payWay: String) {
        var paid = false
    }

    val users = ArrayList<User>()
    val orders = LinkedHashMap<String, Order>()
    val feedback = ArrayList<JsonObject>()
    val ecpmReports = ArrayList<JsonObject>()
    private val smsCodes = HashMap<String, String>()
    val sentSms: Map<String, String> get() = synchronized(this) { HashMap(smsCodes) }

    fun start(): BackendServer {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
        http.executor = Executors.newFixedThreadPool(4)
        http.start()
        server = http
        log("listening on $base")
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Marks an order paid, as the billing would after a payment; no request can do this. */
    @Synchronized
    fun markPaid(orderId: String) {
        val order = orders.getValue(orderId)
        order.paid = true
        val days = product(order.productId).get("days").asLong
        val user = order.user
        user.vipEnd = maxOf(user.vipEnd, System.currentTimeMillis()) + days * DAY
        user.autoRenew = !product(order.productId).get("productName").asString.contains("试用")
        user.paidAt = System.currentTimeMillis()
    }

    private fun log(msg: String) = println("[backend] $msg")

    // ---- HTTP

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        try {
            when {
                // Posters are not stored images: each request draws a 60 by 80 PNG filled with a
                // single colour worked out from the bookId in the path.
                path.startsWith("img/") -> send(exchange, 200, "image/png", poster(path))
                // Every video address is answered with status 200 and an empty body, so a player
                // gets no MP4 file to play, whatever drama and episode the path names.
                path.startsWith("video/") -> send(exchange, 200, "video/mp4", ByteArray(0))
                path.startsWith("api/") -> api(exchange, path)
                else -> send(exchange, 404, "text/plain", "not found".toByteArray())
            }
        } catch (e: Exception) {
            log("$path failed: $e")
            reply(exchange, "500", null, e.message ?: "error")
        }
    }

    private fun api(exchange: HttpExchange, path: String) {
        val raw = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val query = query(exchange.requestURI.rawQuery)
        val body = if (exchange.requestMethod == "POST") decrypt(raw) else ""
        val params: JsonObject = if (body.isBlank()) JsonObject() else JsonParser().parse(body).asJsonObject
        if (!signed(exchange, if (exchange.requestMethod == "GET") query else flatten(params))) {
            return reply(exchange, "401", null, "签名错误")
        }
        val user = exchange.requestHeaders.getFirst("token")?.let { token -> users.find { it.token == token } }
        log("${exchange.requestMethod} $path $body${exchange.requestURI.rawQuery ?: ""}")
        val data: Any? = when (path) {
            "api/user/device" -> deviceUser(params.str("did"), params.str("qid"))
            "api/user/info" -> user?.let { userJson(it) }
            "api/user/logout" -> logout(params)
            "api/user/cancel" -> user?.let { users.remove(it); true }
            "api/config" -> config()
            // The trial product is offered to users who have never paid.
            "api/product/list" -> products(query["trial"] == "true" && user?.paidAt ?: 0L == 0L)
            "api/order/create" -> user?.let { createOrder(it, params) }
            "api/theater" -> theater(user)
            "api/theater/record" -> theaterRecord(user)
            "api/recommend/list" -> page(params, dramas) { recommend(user, it) }
            "api/collect" -> user?.let { collect(it, params) }
            "api/collect/list" -> user?.let { u -> favourites(u, params) }
            "api/chapter/info" -> chapterInfo(user, params.int("bookId"), params.int("chapterId"))
            "api/chapter/list" -> chapters(user, params.int("bookId"))
            "api/chapter/report" -> user?.let { report(it, params) }
            "api/book" -> book(user, params.int("bookId"))
            "api/ad/unlock" -> user?.let { adUnlock(it, params.int("bookId")) }
            "api/ad/ecpm" -> ecpmReports.add(params)
            "api/ad/text" -> "看广告解锁后续剧集"
            "api/history/list" -> user?.let { history(it, params) }
            "api/classify/list" -> page(params, dramas.filter { it.int("categoryId") == params.int("categoryId") }) {
                classify(user, it)
            }
            "api/feedback" -> feedback.add(params)
            "api/login/sms" -> sms(params.str("phone"))
            "api/login/phone" -> phoneLogin(user, params)
            "api/login/one-click" -> return reply(exchange, "503", null, "一键登录不可用")
            "api/vip/cancel-renew" -> user?.let { cancelRenew(it) }
            "api/update" -> latestVersion()
            else -> return reply(exchange, "404", null, "unknown $path")
        }
        if (data == null) return reply(exchange, "400", null, if (user == null) "未登录" else "参数错误")
        reply(exchange, "200", data, "")
    }

    private fun reply(exchange: HttpExchange, code: String, data: Any?, msg: String) {
        val json = JsonObject()
        json.addProperty("code", code)
        json.add("data", gson.toJsonTree(data))
        json.addProperty("msg", msg)
        send(exchange, 200, "application/json; charset=utf-8", encrypt(json.toString()).toByteArray())
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) } else exchange.close()
    }

    private fun query(raw: String?): Map<String, String> = raw?.split("&")?.filter { it.isNotEmpty() }?.associate {
        val (k, v) = (it.split("=", limit = 2) + "").take(2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    } ?: emptyMap()

    // ---- the app's encryption and signature

    private fun decrypt(text: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, aesKey)
        return String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), Charsets.UTF_8)
    }

    private fun encrypt(text: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, aesKey)
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)))
    }

    /** Top-level members as the app signs them: strings as they are, anything else as its JSON. */
    private fun flatten(params: JsonObject): Map<String, String> = params.entrySet().associate { (k, v) ->
        k to when {
            v.isJsonNull -> ""
            v.isJsonPrimitive && v.asJsonPrimitive.isString -> v.asString
            else -> v.toString()
        }
    }

    private fun signed(exchange: HttpExchange, params: Map<String, String>): Boolean {
        val headers = exchange.requestHeaders
        val sorted = TreeMap(params)
        sorted["timestamp"] = headers.getFirst("timestamp") ?: return false
        sorted["nonce"] = headers.getFirst("nonce") ?: return false
        val raw = sorted.entries.joinToString("") { it.key + it.value } + CipherUtil.getMD5Key(APP_ID)
        val expected = MessageDigest.getInstance("SHA-256").digest(raw.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        return expected == headers.getFirst("sign")
    }

    // ---- users

    private fun deviceUser(did: String, qid: String): JsonObject {
        val user = users.find { it.did == did && it.loginType == 1 }
            ?: User(ids.incrementAndGet(), did, qid).also { users.add(it) }
        return userJson(user)
    }

    private fun logout(params: JsonObject): JsonObject {
        val did = params.str("did")
        // The device starts over as a new visitor.
        users.filter { it.did == did && it.loginType == 1 }.forEach { it.did = "" }
        return deviceUser(did, params.str("qid"))
    }

    private fun sms(phone: String): Boolean? {
        if (!Regex("1\\d{10}").matches(phone)) return null
        val code = (1000 + (Math.random() * 9000).toInt()).toString()
        smsCodes[phone] = code
        log("SMS to $phone: your code is $code")
        return true
    }

    /** A phone with an account logs into it; a new phone is bound to the device user who asks. */
    private fun phoneLogin(asking: User?, params: JsonObject): JsonObject? {
        val phone = params.str("phone")
        if (smsCodes[phone] == null || smsCodes[phone] != params.str("code")) return null
        smsCodes.remove(phone)
        val user = users.find { it.phone == phone } ?: (asking?.takeIf { it.loginType == 1 }
            ?: User(ids.incrementAndGet(), params.str("did"), params.str("qid")).also { users.add(it) }).also {
            it.phone = phone
            it.loginType = 2
        }
        return userJson(user)
    }

    private fun isVip(user: User?) = user != null && user.vipEnd > System.currentTimeMillis()

    private fun userJson(user: User): JsonObject = JsonObject().apply {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        addProperty("token", user.token)
        addProperty("userId", user.id.toString())
        // A refund may be asked for within seven days of a payment.
        addProperty("showRefundBtn", isVip(user) && System.currentTimeMillis() - user.paidAt < 7 * DAY)
        addProperty("currentTimeMillis", System.currentTimeMillis())
        addProperty("isExpired", !isVip(user))
        addProperty("startDateTime", if (user.paidAt > 0) format.format(Date(user.paidAt)) else "")
        addProperty("endDateTime", if (user.vipEnd > 0) format.format(Date(user.vipEnd)) else "")
        addProperty("member0517Group", 0)
        addProperty("vipCheck0523Group", 0)
        addProperty("loginType", user.loginType)
        addProperty("phone", user.phone)
        addProperty("isPermanent", false)
    }

    private fun cancelRenew(user: User): JsonObject = JsonObject().apply {
        if (user.autoRenew) {
            user.autoRenew = false
            addProperty("message", "已取消自动续费")
            addProperty("subMessage", "会员到期后将不再自动扣费")
        } else {
            addProperty("message", "您当前没有开通自动续费")
            addProperty("subMessage", "")
        }
    }

    // ---- config, products and orders

    private fun config(): JsonObject = JsonObject().apply {
        add("app", obj("vipChecked" to true, "email" to "kefu@example.com"))
        add("attribute", obj("open" to false, "timeout" to 3000, "trial" to true, "login" to false, "hidden" to false,
            "vip" to false, "trialFunctionCount" to 0, "vipChecked" to true))
        add("center", obj("qq" to "", "qqKey" to ""))
        add("category", catalogue.getAsJsonArray("categories"))
        add("ad", obj("preloadDistance" to 1))
    }

    private val productList = listOf(
        obj("productId" to "p-trial", "productSkuId" to "sku-trial", "productName" to "7天试用会员", "sellPrice" to "0.99", "days" to 7),
        obj("productId" to "p-month", "productSkuId" to "sku-month", "productName" to "月度会员", "sellPrice" to "19.90", "days" to 30),
        obj("productId" to "p-year", "productSkuId" to "sku-year", "productName" to "年度会员", "sellPrice" to "128.00", "days" to 365)
    )

    private fun product(id: String) = productList.first { it.str("productId") == id }

    private fun products(trial: Boolean): JsonObject {
        val list = productList.filter { trial || !it.str("productName").contains("试用") }.map { p ->
            p.deepCopy().apply {
                add("attributionList", gson.toJsonTree(listOf(obj("key" to "key2", "value" to "立即开通"), obj("key" to "key3", "value" to ""))))
                add("payWayList", gson.toJsonTree(listOf(
                    obj("id" to "2", "name" to "微信支付", "payWay" to "wepay", "sort" to "1", "productId" to p.str("productId")),
                    obj("id" to "1", "name" to "支付宝", "payWay" to "alipay", "sort" to "2", "productId" to p.str("productId")))))
            }
        }
        return JsonObject().apply {
            add("list", gson.toJsonTree(list))
            addProperty("deviceAttribution", false)
        }
    }

    private fun createOrder(user: User, params: JsonObject): JsonObject? {
        val productId = params.str("productId")
        if (productList.none { it.str("productId") == productId }) return null
        val payWay = if (params.str("payWayId") == "2") "wepay" else "alipay"
        val order = Order("o" + ids.incrementAndGet(), user, productId, payWay)
        orders[order.id] = order
        val price = product(productId).str("sellPrice")
        // Both channels take their order as text: WeChat's as JSON, Alipay's as an order string.
        val payData = if (payWay == "wepay") {
            // appid and partnerid are fixed texts, not an app and merchant registered with WeChat
            // Pay. prepayid is the local order id, not one returned by WeChat's unified order, so
            // the WeChat SDK is handed a request that no WeChat server issued.
            val req = sortedMapOf("appid" to "wx-stand-in", "partnerid" to "stand-in", "prepayid" to order.id, "package" to "Sign=WXPay",
                "noncestr" to UUID.randomUUID().toString().replace("-", ""), "timestamp" to (System.currentTimeMillis() / 1000).toString())
            // Signed as a WeChat pay backend signs the app's request: MD5 over the sorted fields and the merchant key.
            val raw = req.entries.joinToString("&") { "${it.key}=${it.value}" } + "&key=$MERCHANT_KEY"
            req["sign"] = MessageDigest.getInstance("MD5").digest(raw.toByteArray(Charsets.UTF_8)).joinToString("") { "%02X".format(it) }
            gson.toJson(req)
        } else {
            "out_trade_no=${order.id}&total_amount=$price&subject=${product(productId).str("productName")}"
        }
        // The Alipay text built above carries only out_trade_no, total_amount and subject. It has
        // no app_id, biz_content or sign, which an order string signed by an Alipay merchant
        // server holds.
        return JsonObject().apply {
            add("payData", JsonObject().apply {
                addProperty("needPay", true)
                addProperty("payWayCode", payWay)
                add("payData", gson.toJsonTree(payData))
                addProperty("orderId", order.id)
            })
        }
    }

    /** The newest app version that the update check answers with. */
    var latestVersion: JsonObject = catalogue.getAsJsonObject("latestVersion")

    private fun latestVersion(): JsonObject? = latestVersion.takeIf { it.int("versionCode") > 0 }

    // ---- dramas and episodes

    private fun drama(bookId: Int) = dramas.firstOrNull { it.int("bookId") == bookId }

    private fun cover(bookId: Int) = "$base/img/$bookId.png"

    private fun videoUrl(bookId: Int, order: Int) = "$base/video/$bookId/$order.mp4?duration=$episodeSeconds"

    private fun collectCount(bookId: Int) = drama(bookId)!!.int("collectCount") + users.count { bookId in it.favourites }

    private fun chapterId(bookId: Int, order: Int) = bookId * 1000 + order

    private fun locked(user: User?, bookId: Int, order: Int): Boolean =
        !isVip(user) && order > freeEpisodes + (user?.unlocked?.get(bookId) ?: 0)

    /** How long a video address stays valid, in seconds. */
    var urlLifetime = 3600L

    private fun expire() = System.currentTimeMillis() / 1000 + urlLifetime

    /** The members that every drama answer shares, for one episode of it. */
    private fun episode(user: User?, d: JsonObject, order: Int): JsonObject {
        val bookId = d.int("bookId")
        val lock = locked(user, bookId, order)
        return JsonObject().apply {
            addProperty("bookId", bookId)
            addProperty("bookName", d.str("bookName"))
            addProperty("coverUrl", cover(bookId))
            addProperty("djPoster", cover(bookId))
            addProperty("isCompleted", if (d.get("completed").asBoolean) 1 else 0)
            addProperty("newestChapter", d.int("chapters"))
            addProperty("chapters", d.int("chapters"))
            addProperty("chapterId", chapterId(bookId, order))
            addProperty("chapterName", "第${order}集")
            // The app counts episodes from 0.
            addProperty("chapterOrder", order - 1)
            addProperty("collect", user != null && bookId in user.favourites)
            addProperty("collectCount", collectCount(bookId))
            addProperty("url", if (lock) "" else videoUrl(bookId, order))
            addProperty("lock", lock)
            addProperty("preview", order <= freeEpisodes)
            addProperty("expireTimestamp", expire())
            addProperty("introduce", d.str("introduce"))
            addProperty("haveWatchCompleted", false)
        }
    }

    private fun lastOrder(user: User?, bookId: Int) = user?.history?.get(bookId)?.first ?: 1

    private fun recommend(user: User?, d: JsonObject): JsonObject {
        val order = lastOrder(user, d.int("bookId"))
        return episode(user, d, order).apply {
            addProperty("type", 0)
            addProperty("videoStatus", 0)
            if (order < d.int("chapters")) {
                val next = episode(user, d, order + 1)
                add("nextChapter", obj("lock" to next.get("lock").asBoolean, "chapterId" to next.int("chapterId"),
                    "chapterName" to next.str("chapterName"), "chapterOrder" to order, "url" to next.str("url")))
            }
        }
    }

    private fun classify(user: User?, d: JsonObject) = episode(user, d, lastOrder(user, d.int("bookId")))

    private fun theater(user: User?): JsonObject = JsonObject().apply {
        add("previewList", gson.toJsonTree(dramas.take(3).map { episode(user, it, 1) }))
        add("rankList", gson.toJsonTree(dramas.sortedByDescending { it.int("playCount") }.take(10).map { d ->
            episode(user, d, 1).apply {
                addProperty("playCount", d.int("playCount"))
                add("categoryList", gson.toJsonTree(listOf(categoryName(d))))
            }
        }))
    }

    private fun categoryName(d: JsonObject) = catalogue.getAsJsonArray("categories").map { it.asJsonObject }
        .first { it.int("id") == d.int("categoryId") }.str("name")

    /** The last watched drama (type 1), else the most played one (type 2). */
    private fun theaterRecord(user: User?): JsonObject {
        val last = user?.history?.maxByOrNull { it.value.second }
        val d = if (last != null) drama(last.key)!! else dramas.maxByOrNull { it.int("playCount") }!!
        return episode(user, d, last?.value?.first ?: 1).apply {
            addProperty("recommendType", if (last != null) 1 else 2)
            add("categoryList", gson.toJsonTree(listOf(categoryName(d))))
        }
    }

    private fun chapterInfo(user: User?, bookId: Int, chapterId: Int): JsonObject? {
        val d = drama(bookId) ?: return null
        val order = chapterId - bookId * 1000
        if (order !in 1..d.int("chapters")) return null
        return episode(user, d, order)
    }

    private fun chapters(user: User?, bookId: Int): List<JsonObject>? {
        val d = drama(bookId) ?: return null
        return (1..d.int("chapters")).map { episode(user, d, it) }
    }

    private fun book(user: User?, bookId: Int): JsonObject? {
        val d = drama(bookId) ?: return null
        return JsonObject().apply {
            addProperty("bookId", bookId)
            addProperty("bookName", d.str("bookName"))
            addProperty("isCompleted", if (d.get("completed").asBoolean) 1 else 0)
            addProperty("newestChapter", d.int("chapters"))
            addProperty("chapters", d.int("chapters"))
            addProperty("coverUrl", cover(bookId))
            addProperty("collect", user != null && bookId in user.favourites)
            addProperty("collectCount", collectCount(bookId))
            add("chapterList", gson.toJsonTree((1..d.int("chapters")).map { order ->
                val lock = locked(user, bookId, order)
                obj("chapterOrder" to order - 1, "chapterId" to chapterId(bookId, order), "lock" to lock,
                    "url" to if (lock) "" else videoUrl(bookId, order), "chapterName" to "第${order}集", "expireTimestamp" to expire())
            }))
        }
    }

    private fun adUnlock(user: User, bookId: Int): List<JsonObject>? {
        val d = drama(bookId) ?: return null
        user.unlocked[bookId] = minOf((user.unlocked[bookId] ?: 0) + adUnlockEpisodes, d.int("chapters"))
        return chapters(user, bookId)
    }

    private fun report(user: User, params: JsonObject): Boolean? {
        val bookId = params.int("bookId")
        val d = drama(bookId) ?: return null
        val order = params.int("chapterId") - bookId * 1000
        if (order !in 1..d.int("chapters")) return null
        user.history.remove(bookId)
        user.history[bookId] = order to System.currentTimeMillis()
        return true
    }

    /** collect 1 adds, 0 removes; bookId is one id or a list. Answers the last book's new count. */
    private fun collect(user: User, params: JsonObject): Int? {
        val element = params.get("bookId") ?: return null
        val bookIds = if (element.isJsonArray) element.asJsonArray.map { it.asInt } else listOf(element.asInt)
        if (bookIds.isEmpty() || bookIds.any { drama(it) == null }) return null
        for (id in bookIds) {
            if (params.int("collect") == 1) user.favourites.add(id) else user.favourites.remove(id)
        }
        return collectCount(bookIds.last())
    }

    private fun favourites(user: User, params: JsonObject) = page(params, user.favourites.reversed().mapNotNull { drama(it) }) { d ->
        val order = lastOrder(user, d.int("bookId"))
        episode(user, d, order).apply {
            addProperty("collection", true)
            addProperty("checked", false)
            addProperty("haveWatchCompleted", order >= d.int("chapters"))
        }
    }

    private fun history(user: User, params: JsonObject): JsonObject {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val newest = user.history.entries.sortedByDescending { it.value.second }
        return page(params, newest) { (bookId, watched) ->
            episode(user, drama(bookId)!!, watched.first).apply {
                addProperty("type", 0)
                addProperty("watchTime", format.format(Date(watched.second)))
                addProperty("showDate", false)
                addProperty("dateStr", "")
            }
        }
    }

    private fun <T> page(params: JsonObject, all: List<T>, item: (T) -> JsonObject): JsonObject {
        val size = params.int("size").takeIf { it > 0 } ?: 10
        val page = params.int("page").coerceAtLeast(1)
        return JsonObject().apply {
            addProperty("totalCount", all.size)
            addProperty("pageSize", size)
            addProperty("totalPage", (all.size + size - 1) / size)
            addProperty("currPage", page)
            add("list", gson.toJsonTree(all.drop((page - 1) * size).take(size).map(item)))
        }
    }

    // ---- posters: a plain PNG, one colour a drama

    private fun poster(path: String): ByteArray {
        val bookId = path.removePrefix("img/").substringBefore('.').toIntOrNull() ?: 0
        val rgb = intArrayOf((bookId * 47) % 200 + 40, (bookId * 91) % 200 + 40, (bookId * 13) % 200 + 40)
        val w = 60
        val h = 80
        val raw = ByteArrayOutputStream()
        repeat(h) {
            raw.write(0)
            repeat(w) { raw.write(rgb[0]); raw.write(rgb[1]); raw.write(rgb[2]) }
        }
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            out.write(int32(data.size))
            val crc = CRC32()
            crc.update(type.toByteArray())
            crc.update(data)
            out.write(type.toByteArray())
            out.write(data)
            out.write(int32(crc.value.toInt()))
        }
        chunk("IHDR", int32(w) + int32(h) + byteArrayOf(8, 2, 0, 0, 0))
        val deflater = Deflater()
        deflater.setInput(raw.toByteArray())
        deflater.finish()
        val buffer = ByteArray(8192)
        val compressed = ByteArrayOutputStream()
        while (!deflater.finished()) compressed.write(buffer, 0, deflater.deflate(buffer))
        chunk("IDAT", compressed.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    private fun int32(v: Int) = byteArrayOf((v ushr 24).toByte(), (v ushr 16).toByte(), (v ushr 8).toByte(), v.toByte())

    private fun obj(vararg pairs: Pair<String, Any?>): JsonObject = gson.toJsonTree(mapOf(*pairs)).asJsonObject

    private fun JsonObject.str(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""

    private fun JsonObject.int(key: String): Int = get(key)?.takeIf { it.isJsonPrimitive }?.asString?.toIntOrNull() ?: 0

    companion object {
        const val APP_ID = "YOUR_APP_ID"
        const val QB_APP_ID = "YOUR_QB_APP_ID"
        private const val MERCHANT_KEY = "stand-in-merchant-key-0123456789"
        private const val DAY = 24 * 3600 * 1000L

        /** The port of the app's API_BASE_URL setting in the manifest. */
        fun portFromManifest(manifest: File = File("src/main/AndroidManifest.xml")): Int =
            Regex("""API_BASE_URL"\s+android:value="http://127\.0\.0\.1:(\d+)/""").find(manifest.readText())!!.groupValues[1].toInt()

        @JvmStatic
        fun main(args: Array<String>) {
            BackendServer(portFromManifest()).start()
        }
    }
}
