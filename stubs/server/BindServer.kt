// Stand-in for the app's server (which can't be had): a small HTTP server on 127.0.0.1; see the notes below.
package server

// Stand-in for the app's server (which can't be had): a small HTTP server on 127.0.0.1 built on the
// JDK's com.sun.net.httpserver. It keeps accounts, sessions, pairs, positions, chat messages,
// settings and orders in memory and computes each answer from the requests it has seen. Every
// answer is the envelope {"code","msg","data"}; code 0 means success. SMS sign-in, WeChat and
// payment are plain stand-ins: the SMS code is kept in an outbox read by [lastSmsCode], WeChat
// sign-in is refused, and an order is never paid. It also stands in for the object storage the app
// uploads files to: `/thirdToken/oss` hands out a temporary token whose endpoint is this server, and
// a PUT of `/<bucket>/<key>` carrying that token stores the file ([storedObject] reads it back).
// Over MQTT (with a broker, [useBroker]): `/mqtt/identity` hands out the broker's address (the host the app
// reached this server by) and the user's topics; a request the app publishes to `bind/up/<uid>` runs as that
// user's, and what the partner must learn (a chat message, read or recall, a safe-watch ring or vibration and
// its answer, a photo request as a notification whose action opens the camera) is published to `bind/down/<partner uid>` as the envelope {code, msg, route, sendTs, expireTs, data}.
// It also keeps the places it knows (label streets, users' map-picker corrections) for `/address/query`, each phone's
// reports (the home snapshot's partner phone status, the activity log), and refuses products, trials and promotions.
// Start: `BindServer.start(port)` (0 = any free port), then point the app at `.baseUrl`.

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.security.SecureRandom
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class BindServer private constructor(private val http: HttpServer) {

    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    private class Session(val token: String, val signKey: String, var uid: String? = null)

    /** [zone] and [phone] are the sign-up number until another one is bound (`/account/bindPhoneSms`). */
    private class Account(val uid: String, val id: Int, var zone: String, var phone: String, val bindCode: String) {
        var partnerUid: String? = null
        var coupleId: Int? = null
        /** The password the app derives the key of this account's local chat database from. */
        val databasePassword: String = UUID.randomUUID().toString()
        val profile = mutableMapOf<String, MutableMap<String, Any?>>()
        val settings = mutableMapOf<String, MutableMap<String, Any?>>()
        val positions = mutableListOf<Map<String, Any?>>()
        val feedbacks = mutableListOf<Map<String, Any?>>()
        /** Address labels of this user's places: {tag, street, by (the uid of who added it)}. */
        val labels = mutableListOf<MutableMap<String, Any?>>()
        /** The phone's state as its `/mobile/report`s left it (each report's given fields over the earlier ones). */
        val mobile = mutableMapOf<String, Any?>()
        /** Each `/mobile/report` with the time it arrived: the partner's activity log. */
        val mobileLog = mutableListOf<Map<String, Any?>>()
        /** Set only by [setPaid]: the payment stand-in never pays. */
        var paid = false
    }

    private class Answer(val code: Int, val msg: String, val data: Any?)

    private val lock = Any()
    private val random = SecureRandom()
    private val sessions = mutableMapOf<String, Session>()
    private val accounts = mutableMapOf<String, Account>()
    private val smsOutbox = mutableMapOf<String, String>()
    private val messages = mutableListOf<MutableMap<String, Any?>>()
    private val orders = mutableMapOf<String, MutableMap<String, Any?>>()
    private var nextId = 1
    private var nextCoupleId = 1
    private var nextLabelId = 1L
    /** Positions are numbered across the server, as a database's rows are. */
    private var nextPositionId = 1000L
    /** Places users corrected on the map picker (`/address/rectifySave`): {primaryId, name, formattedAddress, longitude, latitude, type, third, original}. */
    private val rectifiedPlaces = mutableListOf<Map<String, Any?>>()
    private val remoteConfig = mutableMapOf<String, Any?>()
    private val ossTokens = mutableMapOf<String, Long>()
    private val storedObjects = mutableMapOf<String, ByteArray>()

    private val moshi = Moshi.Builder().build()
    private val mapAdapter = moshi.adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )
    private val anyAdapter = moshi.adapter(Any::class.java).serializeNulls()

    fun stop() = http.stop(0)

    /** The SMS stand-in's outbox: the last code "sent" to this number, or null. A zone is the same with or
     *  without its leading "+" (the current app sends "+86", the View generation "86"). */
    fun lastSmsCode(zone: String, phone: String): String? = synchronized(lock) { smsOutbox["${zone.removePrefix("+")}-$phone"] }

    /** Marks the account of this number paid, as a finished purchase would (the profile's `vip`). */
    fun setPaid(phone: String) = synchronized(lock) { accounts.values.filter { it.phone == phone }.forEach { it.paid = true } }

    /** The bytes stored under `<bucket>/<key>` by an upload, or null. */
    fun storedObject(bucket: String, key: String): ByteArray? = synchronized(lock) { storedObjects["$bucket/$key"] }

    private fun handle(exchange: HttpExchange) {
        if (exchange.requestMethod == "PUT") return putObject(exchange)
        val answer = try {
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) emptyMap() else mapAdapter.fromJson(text) ?: emptyMap()
            val token = exchange.requestHeaders.getFirst("token").orEmpty()
            requestHost = exchange.requestHeaders.getFirst("Host")?.substringBeforeLast(':').orEmpty()
            synchronized(lock) { route(exchange.requestURI.path, token, body).also { relay(exchange.requestURI.path, token, body, it) } }
        } catch (e: Exception) {
            Answer(500, "bad request: ${e.message}", null)
        }
        val json = anyAdapter.toJson(mapOf("code" to answer.code, "msg" to answer.msg, "data" to answer.data))
        val bytes = json.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun ok(data: Any? = null) = Answer(0, "ok", data)
    private fun error(code: Int, msg: String) = Answer(code, msg, null)

    private fun route(path: String, token: String, body: Map<String, Any?>): Answer {
        when (path) {
            "/launch/startup" -> return startup(null)
            "/launch/credential" -> return startup(sessions[token])
            "/common/phoneRegion" -> return ok(PHONE_REGIONS)
        }
        val session = sessions[token] ?: return error(CODE_NEED_TOKEN, "unknown token")
        when (path) {
            "/captcha/send" -> return sendCaptcha(body)
            "/login/sms" -> return loginSms(session, body)
            "/login/wxMini", "/account/bindWx" -> return error(CODE_UNAVAILABLE, "WeChat is not available")
            "/login/wxAuthConfig" -> return ok(mapOf("enable" to false))
            "/funConfig/list" -> return ok(remoteConfig.map { mapOf("key" to it.key, "value" to it.value) })
            // the server's emoji and promotion-slot catalogues: this stand-in holds none
            "/emoji/all" -> return ok(mapOf("emojis" to emptyList<Any>(), "version" to 0))
            "/operation/all" -> return ok(mapOf("banner" to null, "upgradeInfo" to null))
            // the payment stand-in offers no goods, trials or promotions (the account stays unpaid)
            "/product/list", "/freeTrial/save", "/promotion/current", "/promotion/detail" -> return error(CODE_UNAVAILABLE, "nothing is offered")
            "/thirdToken/oss" -> return ossToken(body)
            "/feedback/issueTypeAll" -> return ok(ISSUE_TYPES)
            in GUIDE_STEPS.keys -> return ok(GUIDE_STEPS.getValue(path).map { mapOf("guideType" to it, "url" to null, "displayType" to "text") })
        }
        val me = session.uid?.let { accounts[it] } ?: return error(CODE_NEED_LOGIN, "not logged in")
        val partner = me.partnerUid?.let { accounts[it] }
        return when (path) {
            in VOICE_CALL_PATHS -> voiceCall(path, me, partner, body)
            "/account/logout" -> { session.uid = null; ok() }
            "/account/logoffV2" -> logoff(session, me, partner)
            "/account/bindPhoneSms" -> bindPhone(me, body)
            "/account/unbindWx" -> ok()
            "/account/wxInfo" -> ok(mapOf("nickname" to null, "avatar" to null))
            "/profile/detail" -> ok(profile(me, partner))
            "/profile/save" -> saveProfile(me, partner, body)
            "/couple/query" -> queryPartner(me, body)
            "/couple/bind" -> bind(me, body)
            "/couple/unbind" -> unbind(me, partner)
            "/mqtt/identity" -> mqttIdentity(me)
            "/position/report" -> { me.positions += body + ("id" to nextPositionId++); arriveOrLeave(me, partner); ok() }
            "/position/refresh" -> refresh(me, partner, body)
            "/position/segment" -> segment(me, partner, body)
            "/track/memories" -> trackMemories(me, partner, body)
            "/chat/uploadMessage" -> uploadMessage(me, partner, body)
            "/chat/page" -> chatPage(me, body)
            "/chat/read" -> markMessages(me, body, "readStatus")
            "/chat/received" -> markMessages(me, body, "toReceivedStatus")
            "/chat/confirmSend" -> markMessages(me, body, "fromConfirmStatus")
            "/chat/recall" -> recall(me, body)
            "/safety/ringRemind", "/safety/vibration", "/safety/ringRemindCallBack", "/safety/vibrationCallBack",
            "/chat/writing", "/active/heartbeat", "/userEvent/report",
            "/homeBadge/click", "/photoRequest/send", "/call/voip" ->
                if (partner == null && path in PAIR_ONLY) error(CODE_NOT_PAIRED, "no partner") else ok()
            "/mobile/report" -> {
                body.filterValues { it != null }.let(me.mobile::putAll)
                me.mobileLog += body + ("ts" to System.currentTimeMillis())
                ok()
            }
            "/action/page" -> activityLog(partner ?: return error(CODE_NOT_PAIRED, "no partner"), body)
            "/notificationSetting/all", "/safeWatch/all" ->
                ok(me.settings.getOrPut(path) { mutableMapOf() }.apply { putAll(body) })
            // the switches the profile save stored, in the app's shape
            "/activityAlertSetting/all" -> ok(mapOf("settings" to me.profile["selfActivityAlertsSettings"]))
            "/wechatPay/save" -> savePay(me, body)
            "/wechatPay/detail" -> payDetail(me, body)
            "/feedback/issueSubmit" -> submitFeedback(me, body)
            "/feedback/history" -> feedbackHistory(me, body)
            "/address/streetAll", "/address/tagSaveV2", "/address/tagDelete", "/address/streetSave" -> {
                val owner = (if (body["forSelf"] == true) me else partner) ?: return error(CODE_NOT_PAIRED, "no partner")
                when (path) {
                    "/address/streetAll" -> ok(mapOf("list" to owner.labels.map { label(me, it) }, "summary" to labelSummary(owner)))
                    "/address/tagSaveV2" -> saveTag(me, owner, body)
                    "/address/tagDelete" -> if (owner.labels.removeAll { idOf(it["tag"]) == (body["primaryId"] as? Number)?.toLong() }) ok()
                        else error(CODE_NOT_FOUND, "no such label")
                    else -> saveStreet(owner, body)
                }
            }
            "/home/load" -> ok(mapOf(
                "location" to mapOf("selfLocation" to named(me, me.positions.lastOrNull()), "partnerLocation" to partner?.let { named(it, it.positions.lastOrNull()) },
                    "receiveTime" to System.currentTimeMillis()),
                "alertTips" to partner?.positions?.lastOrNull()?.let { mapOf("address" to placeTip(partner, it)) },
                "phoneStatus" to partner?.let { mapOf("partner" to phoneStatus(it)) },
                "homeBadge" to mapOf("chatBadge" to mapOf("nodeId" to "chatBadge", "type" to "COUNT", "reportRoute" to "chat",
                    "count" to messages.count { it["to"] == me.uid && it["readStatus"] == 0 && it["recallStatus"] == 0 })),
                "serverTime" to System.currentTimeMillis(),
            ))
            "/address/query" -> queryPlaces(body)
            "/address/rectifySave" -> rectifyPlace(body)
            "/daysTogether/save" -> {
                val time = (body["timestamp"] as? Number)?.toLong() ?: return error(CODE_BAD_PARAMS, "timestamp missing")
                me.profile["anniversary"] = mutableMapOf("date" to SimpleDateFormat("yyyy-MM-dd").format(Date(time)))
                partner?.profile?.remove("anniversary")
                ok()
            }
            "/meet/history" -> meetHistory(me, partner ?: return error(CODE_NOT_PAIRED, "no partner"), body)
            "/dailySummary/all" -> dailySummary(me, partner ?: return error(CODE_NOT_PAIRED, "no partner"), body)
            else -> error(CODE_NOT_FOUND, "no such path: $path")
        }
    }

    private var broker: MqttBroker? = null
    @Volatile
    private var requestHost = ""

    /** Takes part in [broker]: requests published to `bind/up/<uid>` run as that user's (see the top). */
    fun useBroker(broker: MqttBroker) {
        this.broker = broker
        broker.onPublish { topic, payload -> if (topic.startsWith(UP_TOPIC)) mqttRequest(topic.removePrefix(UP_TOPIC), payload) }
    }

    private fun mqttIdentity(me: Account): Answer {
        val broker = broker ?: return error(CODE_UNAVAILABLE, "no MQTT broker")
        val node = mapOf("retryCount" to 1, "protocol" to "tcp", "domain" to requestHost, "port" to broker.port.toString())
        return ok(mapOf(
            "clientId" to "${me.uid}-${UUID.randomUUID()}", "username" to me.uid, "qos" to 1, "pubTopic" to UP_TOPIC + me.uid,
            "subTopics" to listOf(DOWN_TOPIC + me.uid), "clearStart" to true, "heartbeat" to 60, "connectTimeout" to 10,
            "nodeList" to listOf(node),
        ))
    }

    /** A request the app published: {route, params (JSON text)}, run with that user's session. */
    private fun mqttRequest(uid: String, payload: ByteArray) {
        val request = try { mapAdapter.fromJson(payload.toString(Charsets.UTF_8)) } catch (e: Exception) { null } ?: return
        val path = request["route"] as? String ?: return
        val body = (request["params"] as? String)?.let { mapAdapter.fromJson(it) } ?: emptyMap()
        synchronized(lock) {
            val token = sessions.values.firstOrNull { it.uid == uid }?.token ?: return
            relay(path, token, body, route(path, token, body))
        }
    }

    /** Publishes what the partner (and, for a chat upload, the sender) must learn of a request that succeeded. */
    private fun relay(path: String, token: String, body: Map<String, Any?>, answer: Answer) {
        val broker = broker ?: return
        if (answer.code != 0) return
        val me = sessions[token]?.uid?.let { accounts[it] } ?: return
        val partner = me.partnerUid?.let { accounts[it] } ?: return
        fun send(to: Account, route: String, data: Any?) {
            val now = System.currentTimeMillis()
            val envelope = mapOf("code" to 0, "msg" to "ok", "route" to route, "sendTs" to now, "expireTs" to now + RELAY_LIFETIME_MS, "data" to data)
            broker.publish(DOWN_TOPIC + to.uid, anyAdapter.toJson(envelope).toByteArray(Charsets.UTF_8))
        }
        when (path) {
            "/chat/uploadMessage" -> messages.lastOrNull { it["from"] == me.uid && it["msgId"] == (body["msgId"] ?: it["msgId"]) }?.let {
                send(me, "/chat/serverReceived", it)
                send(partner, "/chat/relay", it)
            }
            "/chat/read" -> send(partner, "/chat/readStatus", body)
            "/chat/recall" -> send(partner, "/chat/recallStatus", body)
            "/safety/ringRemind" -> send(partner, path, mapOf("actionId" to UUID.randomUUID().toString(), "type" to "ring"))
            "/safety/vibration" -> send(partner, path, mapOf("actionId" to UUID.randomUUID().toString(), "type" to "vibrate"))
            "/safety/ringRemindCallBack", "/safety/vibrationCallBack" -> send(partner, path, body)
            "/photoRequest/send" -> send(partner, "/send/push/online", mapOf(
                "msgId" to System.currentTimeMillis(), "title" to "Photo request", "body" to "Your partner asks for a photo",
                "actionType" to "auto_picture", "actionParams" to anyAdapter.toJson(mapOf("cameraType" to body["cameraType"])),
            ))
            "/active/heartbeat" -> send(partner, "/couple/see/status", mapOf("pageName" to body["pageName"], "statusTime" to System.currentTimeMillis()))
            // a refresh of the partner's position asks the partner's phone for one fix; each reported position reaches the partner
            "/position/refresh" -> if (body["forSelf"] != true) send(partner, "/position/single", mapOf("source" to "refresh", "extraParam" to me.uid, "compensatereason" to "partnerRefresh", "mode" to 1))
            "/position/report" -> send(partner, "/position/update", mapOf("selfLocation" to named(partner, partner.positions.lastOrNull()),
                "partnerLocation" to named(me, me.positions.lastOrNull()), "receiveTime" to System.currentTimeMillis()))
        }
    }

    // --- Voice calls (/voiceCall/getToken, /voiceCall/operate) ---
    // A call is a room of the couple: the caller's getToken opens it with an RTC token for the caller; each event the
    // app reports (invite, accepted, refused, canceled, hangUp, ...) becomes the room's state and is published to the
    // other member as /voiceCall/operate {event, roomId, token: that member's token} (the invite hands the callee its own).

    private class CallRoom(val roomId: String, val members: List<String>) {
        val tokens = mutableMapOf<String, String>()
        var state = "created"
    }

    private val callRooms = mutableMapOf<String, CallRoom>()

    private fun CallRoom.tokenOf(uid: String) = tokens.getOrPut(uid) { "rtc-$roomId-$uid-${UUID.randomUUID()}" }

    private fun voiceCall(path: String, me: Account, partner: Account?, body: Map<String, Any?>): Answer {
        if (path == "/voiceCall/getToken") {
            partner ?: return error(CODE_NOT_PAIRED, "no partner")
            val room = CallRoom("room-${UUID.randomUUID()}", listOf(me.uid, partner.uid)).also { callRooms[it.roomId] = it }
            val expiry = System.currentTimeMillis() + VOICE_TOKEN_LIFETIME_MS
            return ok(mapOf("token" to room.tokenOf(me.uid), "expiredTs" to expiry.toString(), "roomId" to room.roomId))
        }
        val event = body["event"] as? String ?: return error(CODE_BAD_PARAMS, "no event")
        val room = callRooms[body["roomId"]]?.takeIf { me.uid in it.members } ?: return error(CODE_NOT_FOUND, "no such room")
        room.state = event
        val other = room.members.first { it != me.uid }
        val broker = broker
        if (broker != null) {
            val now = System.currentTimeMillis()
            val data = mapOf("event" to event, "roomId" to room.roomId, "token" to room.tokenOf(other))
            val envelope = mapOf("code" to 0, "msg" to "ok", "route" to path, "sendTs" to now, "expireTs" to now + RELAY_LIFETIME_MS, "data" to data)
            broker.publish(DOWN_TOPIC + other, anyAdapter.toJson(envelope).toByteArray(Charsets.UTF_8))
        }
        return ok(mapOf("roomId" to room.roomId, "state" to room.state))
    }

    private fun startup(existing: Session?): Answer {
        val session = existing ?: Session(UUID.randomUUID().toString(), UUID.randomUUID().toString())
        sessions[session.token] = session
        return ok(mapOf("token" to session.token, "signKey" to session.signKey))
    }

    private fun sendCaptcha(body: Map<String, Any?>): Answer {
        val phone = body["phone"] as? String ?: return error(CODE_BAD_PARAMS, "phone missing")
        val zone = (body["zone"] as? String ?: "86").removePrefix("+")
        smsOutbox["$zone-$phone"] = (1000 + random.nextInt(9000)).toString()
        return ok()
    }

    private fun loginSms(session: Session, body: Map<String, Any?>): Answer {
        val phone = body["phone"] as? String ?: return error(CODE_BAD_PARAMS, "phone missing")
        val zone = (body["zone"] as? String ?: "86").removePrefix("+")
        val code = smsOutbox["$zone-$phone"]
        if (code == null || code != body["code"]) return error(CODE_WRONG_CODE, "wrong verification code")
        smsOutbox.remove("$zone-$phone")
        val found = accounts.values.firstOrNull { it.zone == zone && it.phone == phone }
        val account = found ?: newAccount(zone, phone)
        session.uid = account.uid
        return ok(
            mapOf(
                "uid" to account.uid, "newUser" to (found == null), "phone" to phone, "password" to account.databasePassword,
                "avatarURL" to account.profile["selfBase"]?.get("avatar"), "skipBindPhone" to true,
            )
        )
    }

    private fun newAccount(zone: String, phone: String): Account {
        val id = nextId++
        var bindCode: String
        do {
            bindCode = (100000 + random.nextInt(900000)).toString()
        } while (accounts.values.any { it.bindCode == bindCode })
        return Account("u$id", id, zone, phone, bindCode).also { accounts[it.uid] = it }
    }

    /** Binds the number to [me] (it is then the one the profile shows and SMS sign-in finds), if its code was right. */
    private fun bindPhone(me: Account, body: Map<String, Any?>): Answer {
        val phone = body["phone"] as? String ?: return error(CODE_BAD_PARAMS, "phone missing")
        val zone = (body["zone"] as? String ?: "86").removePrefix("+")
        if (smsOutbox.remove("$zone-$phone") != body["code"]) return error(CODE_WRONG_CODE, "wrong verification code")
        if (accounts.values.any { it !== me && it.zone == zone && it.phone == phone }) return error(CODE_BAD_PARAMS, "phone bound to another account")
        me.zone = zone
        me.phone = phone
        return ok()
    }

    private fun logoff(session: Session, me: Account, partner: Account?): Answer {
        partner?.let { it.partnerUid = null; it.coupleId = null }
        accounts.remove(me.uid)
        messages.removeAll { it["from"] == me.uid || it["to"] == me.uid }
        session.uid = null
        return ok()
    }

    private fun base(account: Account): Map<String, Any?> =
        (account.profile["selfBase"] ?: emptyMap<String, Any?>()) + mapOf(
            "uid" to account.uid, "id" to account.id, "zone" to account.zone, "phone" to account.phone,
            "bindCode" to account.bindCode, "isBindCouple" to (account.partnerUid != null),
            "coupleId" to account.coupleId, "isBindWx" to false,
        )

    private fun profile(me: Account, partner: Account?): Map<String, Any?> = mapOf(
        "selfBase" to base(me),
        "selfSetting" to me.profile["selfSetting"],
        "selfSafeWatchSettings" to me.profile["selfSafeWatchSettings"],
        "selfActivityAlertsSettings" to me.profile["selfActivityAlertsSettings"],
        "selfSettingNotify" to me.profile["selfSettingNotify"],
        "selfPushToken" to me.profile["selfPushToken"],
        "coupleBase" to partner?.let { base(it) },
        "coupleSetting" to partner?.profile?.get("selfSetting"),
        "coupleSafeWatchSettings" to partner?.profile?.get("selfSafeWatchSettings"),
        "coupleActivityAlertsSettings" to partner?.profile?.get("selfActivityAlertsSettings"),
        "coupleSettingNotify" to partner?.profile?.get("selfSettingNotify"),
        "vip" to me.paid,
        "vipInfo" to null,
        "anniversary" to (me.profile["anniversary"] ?: partner?.profile?.get("anniversary")),
    )

    private fun saveProfile(me: Account, partner: Account?, body: Map<String, Any?>): Answer {
        for ((key, value) in body) {
            @Suppress("UNCHECKED_CAST")
            val fields = value as? Map<String, Any?> ?: continue
            when (key) {
                // the partner's remark and the like are kept on the partner's own record
                "coupleBase", "coupleSetting", "coupleSafeWatchSettings" ->
                    partner?.profile?.getOrPut(key.replace("couple", "self")) { mutableMapOf() }?.putAll(fields)
                else -> me.profile.getOrPut(key) { mutableMapOf() }.putAll(fields)
            }
        }
        return ok(profile(me, partner))
    }

    private fun findAccount(body: Map<String, Any?>): Account? {
        val bindCode = (body["bindCode"] as? String)?.takeIf { it.isNotEmpty() }
        val phone = (body["phone"] as? String)?.takeIf { it.isNotEmpty() }
        val zone = (body["zone"] as? String ?: "86").removePrefix("+")
        return accounts.values.firstOrNull {
            (bindCode != null && it.bindCode == bindCode) || (phone != null && it.zone == zone && it.phone == phone)
        }
    }

    private fun queryPartner(me: Account, body: Map<String, Any?>): Answer {
        val other = findAccount(body) ?: return error(CODE_NO_USER, "no such user")
        val base = base(other)
        return ok(
            mapOf(
                "nickname" to (base["nickname"] ?: ""), "avatar" to (base["avatar"] ?: ""),
                "sex" to (base["sex"]?.toString() ?: ""), "bindCode" to other.bindCode,
                "isBind" to (other.partnerUid != null),
            )
        )
    }

    /** Pairing requests waiting for an answer: (requester uid, asked uid). */
    private val pairRequests = mutableSetOf<Pair<String, String>>()

    /**
     * Without `agree` a request to pair: kept waiting and handed to the asked user's phone over the broker as
     * /couple/bind/request {nickname, phone, zone, bindCode}. With agree 1 the two are paired (the requester, if it
     * asked, is told its profile changed: /profile/update); agree 0 declines the request.
     */
    private fun bind(me: Account, body: Map<String, Any?>): Answer {
        val other = findAccount(body) ?: return error(CODE_NO_USER, "no such user")
        if (other.uid == me.uid) return error(CODE_BAD_PARAMS, "cannot pair with yourself")
        if (me.partnerUid != null || other.partnerUid != null) return error(CODE_ALREADY_PAIRED, "already paired")
        val agree = (body["agree"] as? Number)?.toInt()
        if (agree == null) {
            pairRequests += me.uid to other.uid
            val nickname = base(me)["nickname"] ?: ""
            publish(other, "/couple/bind/request", mapOf("nickname" to nickname, "phone" to me.phone, "zone" to me.zone, "bindCode" to me.bindCode))
            return ok()
        }
        val asked = pairRequests.remove(other.uid to me.uid)
        if (agree != 1) return ok()
        val coupleId = nextCoupleId++
        me.partnerUid = other.uid
        other.partnerUid = me.uid
        me.coupleId = coupleId
        other.coupleId = coupleId
        if (asked) publish(other, "/profile/update", base(other))
        return ok()
    }

    /** Publishes [data] on [route] to [to]'s phone, when a broker is used. */
    private fun publish(to: Account, route: String, data: Any?) {
        val broker = broker ?: return
        val now = System.currentTimeMillis()
        val envelope = mapOf("code" to 0, "msg" to "ok", "route" to route, "sendTs" to now, "expireTs" to now + RELAY_LIFETIME_MS, "data" to data)
        broker.publish(DOWN_TOPIC + to.uid, anyAdapter.toJson(envelope).toByteArray(Charsets.UTF_8))
    }

    private fun unbind(me: Account, partner: Account?): Answer {
        partner ?: return error(CODE_NOT_PAIRED, "no partner")
        me.partnerUid = null
        partner.partnerUid = null
        me.coupleId = null
        partner.coupleId = null
        return ok()
    }

    private fun refresh(me: Account, partner: Account?, body: Map<String, Any?>): Answer {
        val target = if (body["forSelf"] == true) me else partner ?: return error(CODE_NOT_PAIRED, "no partner")
        return ok(target.positions.lastOrNull())
    }

    private fun segment(me: Account, partner: Account?, body: Map<String, Any?>): Answer {
        val target = if (body["forSelf"] == true) me else partner ?: return error(CODE_NOT_PAIRED, "no partner")
        val end = (body["locationIdEnd"] as? Number)?.toLong()?.takeIf { it > 0 } ?: Long.MAX_VALUE
        val points = target.positions.filter { (it["id"] as Number).toLong() <= end }
        if (points.isEmpty()) return ok(null)
        var meters = 0.0
        points.zipWithNext { a, b -> meters += distance(a, b) }
        val first = points.first()
        val last = points.last()
        return ok(
            mapOf(
                "segId" to "${target.uid}-${first["id"]}-${last["id"]}",
                "startId" to first["id"].toString(),
                "startTimestamp" to (first["gpsLocateTime"] ?: 0),
                "endTimestamp" to (last["gpsLocateTime"] ?: 0),
                "segTime" to (((last["gpsLocateTime"] as? Number)?.toLong() ?: 0L) - ((first["gpsLocateTime"] as? Number)?.toLong() ?: 0L)),
                "distance" to meters,
                "step" to points.sumOf { (it["stepFromLastTime"] as? Number)?.toInt() ?: 0 },
                "cutPoints" to listOf(mapOf("type" to "walk", "drawType" to "solid", "points" to points.map {
                    mapOf("locationId" to it["id"], "latitude" to it["latitude"], "longitude" to it["longitude"], "arrivalTime" to it["gpsLocateTime"])
                })),
            )
        )
    }

    /** The owner's reported positions inside [startTime, endTime], oldest first, as footprint points. */
    private fun trackMemories(me: Account, partner: Account?, body: Map<String, Any?>): Answer {
        val target = if (body["forSelf"] == true) me else partner ?: return error(CODE_NOT_PAIRED, "no partner")
        val start = (body["startTime"] as? Number)?.toLong() ?: 0L
        val end = (body["endTime"] as? Number)?.toLong() ?: Long.MAX_VALUE
        return ok(
            target.positions
                .filter { ((it["gpsLocateTime"] as? Number)?.toLong() ?: -1L) in start..end }
                .sortedBy { (it["gpsLocateTime"] as Number).toLong() }
                .map {
                    mapOf(
                        "latitude" to it["latitude"], "longitude" to it["longitude"], "street" to (it["street"] ?: ""),
                        "tag" to false, "drawType" to "solid", "timestamp" to it["gpsLocateTime"],
                    )
                }
        )
    }

    private fun idOf(part: Any?): Long? = ((part as? Map<*, *>)?.get("id") as? Number)?.toLong()

    private fun timeOf(position: Map<String, Any?>): Long = (position["gpsLocateTime"] as? Number)?.toLong() ?: 0L

    /** A label as the app reads it: its tag (selfAdd: added by [me]) and its street. */
    @Suppress("UNCHECKED_CAST")
    private fun label(me: Account, label: Map<String, Any?>): Map<String, Any?> =
        mapOf("tag" to (label["tag"] as Map<String, Any?>) + ("selfAdd" to (label["by"] == me.uid)), "street" to label["street"])

    /** The owner's last places (newest first, one per street or point) for the label pages' suggestions. */
    private fun labelSummary(owner: Account): Map<String, Any?> = mapOf(
        "latelyAddressList" to owner.positions.asReversed().distinctBy { it["street"] ?: "${it["latitude"]},${it["longitude"]}" }.take(LATELY_PLACES).map {
            mapOf("name" to (it["street"] ?: ""), "longitude" to it["longitude"].toString(), "latitude" to it["latitude"].toString(),
                "arrivalTime" to SimpleDateFormat("HH:mm").format(Date(timeOf(it))))
        },
        "defaultTagList" to emptyList<Any>(),
    )

    /** Renames the label [primaryId] names, or adds a new one (with no street yet). */
    private fun saveTag(me: Account, owner: Account, body: Map<String, Any?>): Answer {
        val id = (body["primaryId"] as? Number)?.toLong()
        val found = owner.labels.firstOrNull { id != null && idOf(it["tag"]) == id }
        if (id != null && found == null) return error(CODE_NOT_FOUND, "no such label")
        val label = found ?: mutableMapOf<String, Any?>(
            "tag" to mutableMapOf<String, Any?>("id" to nextLabelId++), "by" to me.uid,
            "street" to mapOf("id" to null, "name" to null, "longitude" to null, "latitude" to null, "placeholder" to ""),
        ).also { owner.labels += it }
        @Suppress("UNCHECKED_CAST")
        (label["tag"] as MutableMap<String, Any?>).putAll(mapOf("name" to body["name"], "icon" to body["icon"]))
        return ok(label(me, label))
    }

    /** Puts the street chosen on the map picker on the label of `tag.primaryId`. */
    private fun saveStreet(owner: Account, body: Map<String, Any?>): Answer {
        val tagId = ((body["tag"] as? Map<*, *>)?.get("primaryId") as? Number)?.toLong()
        val label = owner.labels.firstOrNull { idOf(it["tag"]) == tagId } ?: return error(CODE_NOT_FOUND, "no such label")
        val street = body["street"] as? Map<*, *> ?: return error(CODE_BAD_PARAMS, "street missing")
        label["street"] = mapOf(
            "id" to ((street["primaryId"] as? Number)?.toLong() ?: nextLabelId++), "name" to street["name"],
            "longitude" to street["longitude"], "latitude" to street["latitude"], "placeholder" to "",
        )
        return ok()
    }

    /**
     * The places the server knows (the streets of every account's labels, and the places users corrected), as the map
     * picker lists them: within [PLACE_RADIUS_M] of the point, nearest first, one per name; a corrected place is type 1.
     */
    private fun knownPlaces(latitude: Double, longitude: Double): List<Map<String, Any?>> {
        val point = mapOf("latitude" to latitude, "longitude" to longitude)
        val streets = accounts.values.flatMap { it.labels }.mapNotNull { it["street"] as? Map<*, *> }.filter { it["name"] != null }.map {
            mapOf("primaryId" to it["id"]?.toString(), "name" to it["name"], "formattedAddress" to it["name"], "longitude" to it["longitude"],
                "latitude" to it["latitude"], "type" to 0, "third" to "")
        }
        return (rectifiedPlaces.asReversed() + streets).mapNotNull { place ->
            val at = mapOf("latitude" to place["latitude"]?.toString()?.toDoubleOrNull(), "longitude" to place["longitude"]?.toString()?.toDoubleOrNull())
            if (at["latitude"] == null || at["longitude"] == null) return@mapNotNull null
            val meters = distance(point, at)
            if (meters > PLACE_RADIUS_M) null else place.filterKeys { it != "original" } + ("distance" to meters.toInt())
        }.sortedBy { it["distance"] as Int }.distinctBy { it["name"] }
    }

    private fun queryPlaces(body: Map<String, Any?>): Answer {
        val latitude = body["latitude"]?.toString()?.toDoubleOrNull() ?: return error(CODE_BAD_PARAMS, "latitude missing")
        val longitude = body["longitude"]?.toString()?.toDoubleOrNull() ?: return error(CODE_BAD_PARAMS, "longitude missing")
        return ok(knownPlaces(latitude, longitude))
    }

    /** Keeps the place a user picked for a wrongly named location (the original point, name and address kept with it). */
    private fun rectifyPlace(body: Map<String, Any?>): Answer {
        val place = body["rectify"] as? Map<*, *> ?: return error(CODE_BAD_PARAMS, "rectify missing")
        val name = (place["name"] as? String)?.takeIf { it.isNotBlank() } ?: return error(CODE_BAD_PARAMS, "name missing")
        rectifiedPlaces += mapOf(
            "primaryId" to "r${rectifiedPlaces.size + 1}", "name" to name, "formattedAddress" to (place["formattedAddress"] ?: ""),
            "longitude" to place["longitude"], "latitude" to place["latitude"], "type" to 1, "third" to (place["third"] ?: ""),
            "original" to body.filterKeys { it.startsWith("original") },
        )
        return ok()
    }

    /** Where the partner is, as the home page's address tip shows it: the nearest known place, and the label it has there. */
    private fun placeTip(partner: Account, position: Map<String, Any?>): Map<String, Any?> {
        val place = knownPlaces((position["latitude"] as? Number)?.toDouble() ?: 0.0, (position["longitude"] as? Number)?.toDouble() ?: 0.0)
            .firstOrNull { (it["distance"] as Int) <= STAY_RADIUS_M }
        val label = partner.labels.firstOrNull { place != null && (it["street"] as? Map<*, *>)?.get("name") == place["name"] }
        return mapOf("street" to place?.get("name"), "streetType" to (label?.get("tag") as? Map<*, *>)?.get("name"))
    }

    /** A position as it is handed out: named by the nearest place the server knows (as a geocoder would) when it has no street. */
    private fun named(owner: Account, position: Map<String, Any?>?): Map<String, Any?>? =
        position?.let { it + ("street" to (it["street"] ?: placeTip(owner, it)["street"])) }

    /** The partner's phone changes (battery, charging, screen, network reports), newest first, paged, as the activity log lists them. */
    private fun activityLog(partner: Account, body: Map<String, Any?>): Answer {
        fun flag(value: Any?, yes: String, no: String) = if (value == 1.0) yes else no
        val entries = partner.mobileLog.asReversed().mapNotNull {
            val content = when (it["type"]) {
                "BATTERY" -> "battery ${(it["battery"] as? Number)?.toInt()}%"
                "CHARGING" -> flag(it["isCharging"], "charging", "not charging")
                "SCREEN" -> flag(it["isScreenLock"], "screen locked", "screen unlocked")
                "NETWORK" -> "network ${(it["network"] as? Number)?.toInt()} ${it["ssid"] ?: ""}".trim()
                else -> return@mapNotNull null
            }
            mapOf("ts" to it["ts"].toString(), "title" to it["type"].toString().lowercase(), "content" to content, "img" to "", "smallImg" to "")
        }
        val pageSize = ((body["pageSize"] as? Number)?.toInt() ?: 20).coerceAtLeast(1)
        val currentPage = ((body["currentPage"] as? Number)?.toInt() ?: 1).coerceAtLeast(1)
        return ok(mapOf("currentPage" to currentPage, "totalPage" to (entries.size + pageSize - 1) / pageSize, "total" to entries.size,
            "list" to entries.drop((currentPage - 1) * pageSize).take(pageSize)))
    }

    /** The partner's phone as its reports left it. */
    private fun phoneStatus(partner: Account): Map<String, Any?> = partner.mobile.let {
        mapOf("isScreenLocked" to it["isScreenLock"]?.let { v -> v == 1.0 }, "isScreenLockedUpdateTime" to it["screenChangeTime"],
            "batteryLevel" to it["battery"], "isCharging" to it["isCharging"]?.let { v -> v == 1.0 }, "networkType" to it["network"], "ssid" to it["ssid"])
    }

    /** The times both partners were within [MEET_RADIUS_M] of each other (reports at most [MEET_WINDOW_MS] apart), newest first, paged. */
    private fun meetHistory(me: Account, partner: Account, body: Map<String, Any?>): Answer {
        val meets = mutableListOf<Map<String, Any?>>()
        var lastTogether: Long? = null
        for (mine in me.positions.sortedBy { timeOf(it) }) {
            val together = partner.positions.any { abs(timeOf(it) - timeOf(mine)) <= MEET_WINDOW_MS && distance(it, mine) <= MEET_RADIUS_M }
            if (!together) continue
            // one meet lasts while the reports keep finding them together
            if (lastTogether == null || timeOf(mine) - lastTogether > MEET_WINDOW_MS) meets += mapOf("ts" to timeOf(mine), "address" to (mine["street"] ?: ""), "city" to "")
            lastTogether = timeOf(mine)
        }
        val newestFirst = meets.asReversed()
        val pageSize = ((body["pageSize"] as? Number)?.toInt() ?: 20).coerceAtLeast(1)
        val currentPage = ((body["currentPage"] as? Number)?.toInt() ?: 1).coerceAtLeast(1)
        val list = newestFirst.drop((currentPage - 1) * pageSize).take(pageSize)
        return ok(mapOf("currentPage" to currentPage, "totalPage" to (newestFirst.size + pageSize - 1) / pageSize, "total" to newestFirst.size, "list" to list))
    }

    /**
     * The partner's day (the day of `timestamp`, or today): the places they stayed (reports within [STAY_RADIUS_M] of
     * the stay's first one), steps and distance of the seven days up to it (that day first, stamped with the asked
     * time; the days before it at their start), and the days since the couple's date.
     */
    private fun dailySummary(me: Account, partner: Account, body: Map<String, Any?>): Answer {
        fun dayStart(time: Long) = java.util.Calendar.getInstance().apply {
            timeInMillis = time
            set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0); set(java.util.Calendar.SECOND, 0); set(java.util.Calendar.MILLISECOND, 0)
        }.timeInMillis
        fun dayOf(start: Long) = partner.positions.filter { timeOf(it) in start until dayStart(start + DAY_MS + DAY_MS / 2) }.sortedBy { timeOf(it) }
        val asked = (body["timestamp"] as? Number)?.toLong() ?: System.currentTimeMillis()
        val day = dayStart(asked)
        val stays = mutableListOf<MutableList<Map<String, Any?>>>()
        for (point in dayOf(day)) {
            val stay = stays.lastOrNull()
            if (stay != null && distance(stay.first(), point) <= STAY_RADIUS_M) stay += point else stays += mutableListOf(point)
        }
        val arriveList = stays.filter { it.size > 1 }.map {
            mapOf("arrivalTime" to SimpleDateFormat("HH:mm").format(Date(timeOf(it.first()))), "street" to (it.first()["street"] ?: ""),
                "stayTime" to timeOf(it.last()) - timeOf(it.first()), "startTimestamp" to timeOf(it.first()), "endTimestamp" to timeOf(it.last()))
        }
        val recent = (0..6).map { back ->
            val start = dayStart(day - back * DAY_MS + DAY_MS / 2)
            val points = dayOf(start)
            var meters = 0.0
            points.zipWithNext { a, b -> meters += distance(a, b) }
            mapOf("day" to (if (back == 0) asked else start), "step" to points.sumOf { (it["stepFromLastTime"] as? Number)?.toLong() ?: 0L }, "distance" to meters.toLong())
        }
        // whole days since the date, as the app counts them (0 on the day itself)
        val together = ((me.profile["anniversary"] ?: partner.profile["anniversary"])?.get("date") as? String)
            ?.let { SimpleDateFormat("yyyy-MM-dd").parse(it)!!.time }
            ?.let { (day - dayStart(it) + DAY_MS / 2) / DAY_MS }
        return ok(mapOf("daysTogether" to together, "arriveList" to arriveList, "recentSevenDays" to recent))
    }

    private fun distance(a: Map<String, Any?>, b: Map<String, Any?>): Double {
        val lat1 = Math.toRadians((a["latitude"] as? Number)?.toDouble() ?: return 0.0)
        val lat2 = Math.toRadians((b["latitude"] as? Number)?.toDouble() ?: return 0.0)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(((b["longitude"] as? Number)?.toDouble() ?: 0.0) - ((a["longitude"] as? Number)?.toDouble() ?: 0.0))
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * 6_371_000.0 * atan2(sqrt(h), sqrt(1 - h))
    }

    private fun uploadMessage(me: Account, partner: Account?, body: Map<String, Any?>): Answer {
        partner ?: return error(CODE_NOT_PAIRED, "no partner")
        val msgId = (body["msgId"] as? String)?.takeIf { it.isNotEmpty() } ?: UUID.randomUUID().toString()
        if (messages.any { it["msgId"] == msgId }) return ok() // a resend of a stored message
        messages += mutableMapOf(
            "msgId" to msgId, "chatId" to "c${me.coupleId}", "sendTime" to System.currentTimeMillis(),
            "messageType" to body["type"], "messageContent" to (body["msg"] ?: body["url"] ?: body["emojiJson"]),
            "from" to me.uid, "to" to partner.uid, "recallStatus" to 0, "readStatus" to 0,
            "toReceivedStatus" to 0, "fromConfirmStatus" to 0,
        )
        return ok()
    }

    /**
     * When [me]'s newest position enters one of the couple's labelled places ([STAY_RADIUS_M] around its street) from
     * outside it, or leaves it, an arrive/leave message from [me] (its card: the place, the time, and the position's id
     * as the trip's end for `/position/segment`) is kept in the chat and passed to both phones.
     */
    private fun arriveOrLeave(me: Account, partner: Account?) {
        partner ?: return
        val (before, now) = me.positions.takeLast(2).takeIf { it.size == 2 } ?: return
        for (label in (me.labels + partner.labels).distinct()) {
            val street = label["street"] as? Map<*, *> ?: continue
            val place = mapOf("latitude" to street["latitude"]?.toString()?.toDoubleOrNull(), "longitude" to street["longitude"]?.toString()?.toDoubleOrNull())
            if (place.values.any { it == null }) continue
            val arrived = distance(now, place) <= STAY_RADIUS_M
            if (arrived == distance(before, place) <= STAY_RADIUS_M) continue
            val name = (label["tag"] as? Map<*, *>)?.get("name")?.toString().orEmpty()
            val event = if (arrived) "arrived" else "left"
            val card = mapOf(
                "positionLatitude" to now["latitude"], "positionLongitude" to now["longitude"], "head" to event.replaceFirstChar { it.uppercase() },
                "body" to name, "date" to timeOf(now), "fpID" to now["id"],
                "positionName" to mapOf("vip" to mapOf("head" to name, "body" to event), "noVip" to mapOf("head" to "", "body" to event)),
            )
            val message = mutableMapOf<String, Any?>(
                "msgId" to UUID.randomUUID().toString(), "chatId" to "c${me.coupleId}", "sendTime" to System.currentTimeMillis(),
                "messageType" to ARRIVE_LEAVE_MESSAGE_TYPE, "messageContent" to anyAdapter.toJson(card), "from" to me.uid, "to" to partner.uid,
                "recallStatus" to 0, "readStatus" to 0, "toReceivedStatus" to 0, "fromConfirmStatus" to 0,
            )
            messages += message
            publish(me, "/chat/relay", message)
            publish(partner, "/chat/relay", message)
        }
    }

    private fun chatPage(me: Account, body: Map<String, Any?>): Answer {
        val chatId = "c${me.coupleId}"
        val mine = messages.filter { it["chatId"] == chatId && (it["from"] == me.uid || it["to"] == me.uid) }.asReversed()
        val pageSize = ((body["pageSize"] as? Number)?.toInt() ?: 20).coerceAtLeast(1)
        val currentPage = ((body["currentPage"] as? Number)?.toInt() ?: 1).coerceAtLeast(1)
        val totalPage = (mine.size + pageSize - 1) / pageSize
        val list = mine.drop((currentPage - 1) * pageSize).take(pageSize)
        return ok(mapOf("currentPage" to currentPage, "totalPage" to totalPage, "total" to mine.size, "list" to list))
    }

    private fun messageIds(body: Map<String, Any?>): List<Any?> =
        (body["msgIds"] as? List<*>) ?: listOfNotNull(body["msgId"])

    private fun markMessages(me: Account, body: Map<String, Any?>, flag: String): Answer {
        val ids = messageIds(body)
        val byPartner = flag != "fromConfirmStatus"
        messages.filter { it["msgId"] in ids && (if (byPartner) it["to"] else it["from"]) == me.uid }
            .forEach { it[flag] = 1 }
        return ok()
    }

    private fun recall(me: Account, body: Map<String, Any?>): Answer {
        val found = messages.filter { it["msgId"] in messageIds(body) && it["from"] == me.uid }
        if (found.isEmpty()) return error(CODE_NOT_FOUND, "no such message")
        found.forEach { it["recallStatus"] = 1 }
        return ok()
    }

    private fun savePay(me: Account, body: Map<String, Any?>): Answer {
        val outTradeNo = UUID.randomUUID().toString().replace("-", "")
        val order = mutableMapOf<String, Any?>(
            "uid" to me.uid, "productId" to body["productId"], "state" to "unpaid",
            "effectiveDuration" to 0, "effectiveDurationUnit" to "", "toast" to "",
        )
        orders[outTradeNo] = order
        val now = (System.currentTimeMillis() / 1000).toString()
        return ok(
            mapOf(
                "payMethod" to mapOf(
                    "id" to ((body["paymentMethodId"] as? Number)?.toInt() ?: 0), "name" to "WeChat Pay (stand-in)",
                    "desc" to "", "type" to "wechat", "appid" to "", "mchId" to "", "key" to null,
                    "rootCertSn" to null, "appCertSn" to null, "created" to now, "update" to now, "status" to 0,
                ),
                "payData" to mapOf(
                    "appid" to "", "partnerId" to "", "prepayId" to outTradeNo, "packageVal" to "",
                    "nonceStr" to UUID.randomUUID().toString(), "timestamp" to now, "sign" to "", "outTradeNo" to outTradeNo,
                ),
            )
        )
    }

    private fun payDetail(me: Account, body: Map<String, Any?>): Answer {
        val order = orders[body["tradeNo"]]?.takeIf { it["uid"] == me.uid } ?: return error(CODE_NOT_FOUND, "no such order")
        return ok(order.filterKeys { it != "uid" && it != "productId" })
    }

    private fun ossToken(body: Map<String, Any?>): Answer {
        val securityToken = UUID.randomUUID().toString()
        val expiresAt = System.currentTimeMillis() + OSS_TOKEN_LIFETIME_MS
        ossTokens[securityToken] = expiresAt
        val expiration = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        return ok(
            mapOf(
                "AccessKeyId" to UUID.randomUUID().toString(), "AccessKeySecret" to UUID.randomUUID().toString(),
                "SecurityToken" to securityToken, "Expiration" to expiration.format(Date(expiresAt)),
                "region" to "local", "bucket" to OSS_BUCKET, "dir" to (body["usage"]?.toString() ?: "files"),
                "endpoint" to baseUrl,
            )
        )
    }

    /** An object upload: accepted only with a security token this server handed out and that has not expired. */
    private fun putObject(exchange: HttpExchange) {
        val bytes = exchange.requestBody.readBytes()
        val token = exchange.requestHeaders.getFirst("x-oss-security-token").orEmpty()
        val key = URLDecoder.decode(exchange.requestURI.rawPath.removePrefix("/"), "UTF-8")
        val status = synchronized(lock) {
            if ((ossTokens[token] ?: 0L) < System.currentTimeMillis()) 403
            else { storedObjects[key] = bytes; 200 }
        }
        if (status == 200) {
            val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02X".format(it) }
            exchange.responseHeaders.add("ETag", "\"$md5\"")
        }
        exchange.responseHeaders.add("x-oss-request-id", UUID.randomUUID().toString())
        exchange.sendResponseHeaders(status, -1)
        exchange.close()
    }

    private fun submitFeedback(me: Account, body: Map<String, Any?>): Answer {
        val typeId = (body["issueTypeId"] as? Number)?.toInt()
        val type = ISSUE_TYPES.firstOrNull { it["id"] == typeId } ?: return error(CODE_BAD_PARAMS, "unknown issue type")
        me.feedbacks += body + mapOf("feedbackTime" to System.currentTimeMillis(), "label" to type["issueType"])
        return ok()
    }

    private fun feedbackHistory(me: Account, body: Map<String, Any?>): Answer {
        val pageSize = ((body["pageSize"] as? Number)?.toInt() ?: 20).coerceAtLeast(1)
        val currentPage = ((body["currentPage"] as? Number)?.toInt() ?: 1).coerceAtLeast(1)
        val newestFirst = me.feedbacks.reversed()
        val page = newestFirst.drop((currentPage - 1) * pageSize).take(pageSize).map {
            mapOf(
                "feedbackTime" to it["feedbackTime"], "description" to (it["description"] ?: ""),
                "unReadCount" to 0, "totalChatCount" to 0, "label" to it["label"], "chatUrl" to "",
            )
        }
        val totalPage = (newestFirst.size + pageSize - 1) / pageSize
        return ok(mapOf("currentPage" to currentPage, "totalPage" to totalPage, "total" to newestFirst.size, "list" to page))
    }

    companion object {
        const val CODE_BAD_PARAMS = 400
        const val CODE_NOT_FOUND = 404
        const val CODE_NEED_TOKEN = 1001
        const val CODE_NEED_LOGIN = 1003
        const val CODE_WRONG_CODE = 2001
        const val CODE_NO_USER = 2002
        const val CODE_ALREADY_PAIRED = 2003
        const val CODE_NOT_PAIRED = 2004
        const val CODE_UNAVAILABLE = 2005

        /** The server's feedback issue types, with the form parts each one asks for. */
        private val ISSUE_TYPES: List<Map<String, Any?>> = listOf(
            issueType(1, "Wrong location", showSelectLocation = true, showSnapshot = true, showTime = true),
            issueType(2, "App problem", showInput = true, showSnapshot = true),
            issueType(3, "Other", showInput = true, showRadio = true),
        )

        private fun issueType(
            id: Int, name: String, showInput: Boolean = false, showRadio: Boolean = false,
            showSelectLocation: Boolean = false, showSnapshot: Boolean = false, showTime: Boolean = false,
        ): Map<String, Any?> = mapOf(
            "id" to id, "issueType" to name, "inputPlaceholder" to "", "showRadio" to showRadio, "showInput" to showInput,
            "showSelectLocation" to showSelectLocation, "showSnapshot" to showSnapshot, "useHomeSnapshot" to false,
            "showSelectStartingTime" to showTime, "showSelectArrivalTime" to showTime,
        )

        /** The server's permission-guide steps per scene (their types; the guide images are not served here). */
        private val GUIDE_STEPS: Map<String, List<String>> = mapOf(
            "/permissionGuide/position" to listOf(
                "common_location", "fine_location", "background_location", "location_permission_denied",
                "activity_recognition", "activity_recognition_permission_denied", "system_location_service",
            ),
            "/permissionGuide/notice" to listOf("notification", "float_cover"),
            "/permissionGuide/keepAlive" to listOf("battery_setting", "battery_optimization", "startup_setting"),
            "/permissionGuide/accessibility" to listOf("accessibility_setting"),
        )

        /** The phone-number regions (calling codes) the partner search offers; the first ones are marked hot. */
        private val PHONE_REGIONS: List<Map<String, Any?>> = listOf(
            Triple("86", "中国大陆", "CN"), Triple("852", "中国香港", "HK"), Triple("853", "中国澳门", "MO"),
            Triple("886", "中国台湾", "TW"), Triple("1", "美国", "US"), Triple("44", "英国", "GB"),
            Triple("81", "日本", "JP"), Triple("82", "韩国", "KR"), Triple("65", "新加坡", "SG"), Triple("61", "澳大利亚", "AU"),
        ).mapIndexed { i, (code, name, abbr) -> mapOf("is_hot" to (i < 4), "code" to code, "name" to name, "abbr" to abbr) }

        private const val OSS_BUCKET = "bind"
        private const val UP_TOPIC = "bind/up/"
        private const val DOWN_TOPIC = "bind/down/"
        private const val RELAY_LIFETIME_MS = 60_000L
        private const val OSS_TOKEN_LIFETIME_MS = 3_600_000L
        private const val LATELY_PLACES = 10
        private const val MEET_RADIUS_M = 300.0
        private const val MEET_WINDOW_MS = 30 * 60_000L
        private const val STAY_RADIUS_M = 200.0
        private const val PLACE_RADIUS_M = 1000.0
        private const val DAY_MS = 86_400_000L
        private const val ARRIVE_LEAVE_MESSAGE_TYPE = 5
        private val VOICE_CALL_PATHS = setOf("/voiceCall/getToken", "/voiceCall/operate")
        private const val VOICE_TOKEN_LIFETIME_MS = 3_600_000L

        private val PAIR_ONLY = setOf(
            "/chat/writing", "/photoRequest/send", "/voiceCall/operate", "/call/voip", "/safety/ringRemind", "/safety/vibration",
        )

        /** Starts a server on 127.0.0.1:[port] (0 = a free port chosen by the system). */
        @JvmStatic
        fun start(port: Int = 0): BindServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val server = BindServer(http)
            http.createContext("/") { server.handle(it) }
            http.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "bind-server").apply { isDaemon = true } }
            http.start()
            return server
        }
    }
}
