/*
 * Converts UserBaseEntity to and from a JSON object with 41 fixed keys. It uses three Moshi
 * adapters, one each for nullable String, Int and Boolean, obtained once when the adapter is
 * built. toJson writes every property under its key, in the same order as the options table.
 * fromJson reads keys into locals and records each key it sees by clearing one bit in two int
 * masks. It then builds the entity through the primary constructor when all 41 keys were present,
 * or otherwise through a cached Kotlin defaults constructor that lets unseen properties take their
 * declared defaults.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * The Moshi instance is used only to look up the three value adapters and is not kept as a field.
 */
class UserBaseEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserBaseEntity>() {
    /**
     * The position of each name here is the index selectName returns and the when branch in
     * fromJson that handles it, so 0 is areaCode and 40 is zone. Inserting or reordering a name
     * without renumbering the branches and mask bits would store values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("areaCode", "areaName", "avatar",
        "bindCode", "bindRobotNickname", "birthday", "coupleId", "coupleIsRobot",
        "deviceBrand", "deviceModel", "deviceModelReal", "deviceOsVersion", "deviceUosVersion",
        "id", "isBindAppleId", "isBindCouple", "isBindHuawei", "isBindWx", "isRobot",
        "joinChannel", "joinType", "lieyingTerminalId", "nickname", "onlineStatus", "phone",
        "platform", "remark", "sex", "shareCodeUrl", "shareCodeTpl", "signupType", "status",
        "timezone", "uid", "version", "versionName", "wxAvatar", "wxName", "wxOpenId", "wxUnionId", "zone")

    /**
     * Shared by all 30 String properties. Its result is stored with no null check, so a JSON null
     * simply leaves the property null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "areaCode")

    /**
     * Uses the boxed Int type so the value can be null. It is shared by the seven Int properties,
     * among them isRobot and coupleIsRobot, which are read and written as numbers rather than
     * booleans.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "coupleId")

    /**
     * Uses the boxed Boolean type so the value can be null; it serves only the four isBind
     * properties.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "isBindAppleId")

    @Volatile
    private var cachedConstructor: Constructor<UserBaseEntity>? = null

    /**
     * Writes all 41 properties, each under the key that fromJson reads back. Whether null
     * properties appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, entity: UserBaseEntity?) {
        if (entity == null) {
            // A null entity is rejected rather than written as JSON null; output that may be null
            // needs this adapter wrapped with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("areaCode")
        this.stringAdapter.toJson(writer, entity.areaCode)

        writer.name("areaName")
        this.stringAdapter.toJson(writer, entity.areaName)

        writer.name("avatar")
        this.stringAdapter.toJson(writer, entity.avatar)

        writer.name("bindCode")
        this.stringAdapter.toJson(writer, entity.bindCode)

        writer.name("bindRobotNickname")
        this.stringAdapter.toJson(writer, entity.bindRobotNickname)

        writer.name("birthday")
        this.stringAdapter.toJson(writer, entity.birthday)

        writer.name("coupleId")
        this.nullableIntAdapter.toJson(writer, entity.coupleId)

        writer.name("coupleIsRobot")
        this.nullableIntAdapter.toJson(writer, entity.coupleIsRobot)

        writer.name("deviceBrand")
        this.stringAdapter.toJson(writer, entity.deviceBrand)

        writer.name("deviceModel")
        this.stringAdapter.toJson(writer, entity.deviceModel)

        writer.name("deviceModelReal")
        this.stringAdapter.toJson(writer, entity.deviceModelReal)

        writer.name("deviceOsVersion")
        this.stringAdapter.toJson(writer, entity.deviceOsVersion)

        writer.name("deviceUosVersion")
        this.stringAdapter.toJson(writer, entity.deviceUosVersion)

        writer.name("id")
        this.nullableIntAdapter.toJson(writer, entity.id)

        writer.name("isBindAppleId")
        this.nullableBooleanAdapter.toJson(writer, entity.isBindAppleId)

        writer.name("isBindCouple")
        this.nullableBooleanAdapter.toJson(writer, entity.isBindCouple)

        writer.name("isBindHuawei")
        this.nullableBooleanAdapter.toJson(writer, entity.isBindHuawei)

        writer.name("isBindWx")
        this.nullableBooleanAdapter.toJson(writer, entity.isBindWx)

        writer.name("isRobot")
        this.nullableIntAdapter.toJson(writer, entity.isRobot)

        writer.name("joinChannel")
        this.stringAdapter.toJson(writer, entity.joinChannel)

        writer.name("joinType")
        this.stringAdapter.toJson(writer, entity.joinType)

        writer.name("lieyingTerminalId")
        this.stringAdapter.toJson(writer, entity.lieyingTerminalId)

        writer.name("nickname")
        this.stringAdapter.toJson(writer, entity.nickname)

        writer.name("onlineStatus")
        this.nullableIntAdapter.toJson(writer, entity.onlineStatus)

        writer.name("phone")
        this.stringAdapter.toJson(writer, entity.phone)

        writer.name("platform")
        this.stringAdapter.toJson(writer, entity.platform)

        writer.name("remark")
        this.stringAdapter.toJson(writer, entity.remark)

        writer.name("sex")
        this.nullableIntAdapter.toJson(writer, entity.sex)

        writer.name("shareCodeUrl")
        this.stringAdapter.toJson(writer, entity.shareCodeUrl)

        writer.name("shareCodeTpl")
        this.stringAdapter.toJson(writer, entity.shareCodeTpl)

        writer.name("signupType")
        this.stringAdapter.toJson(writer, entity.signupType)

        writer.name("status")
        this.nullableIntAdapter.toJson(writer, entity.status)

        writer.name("timezone")
        this.stringAdapter.toJson(writer, entity.timezone)

        writer.name("uid")
        this.stringAdapter.toJson(writer, entity.uid)

        writer.name("version")
        this.stringAdapter.toJson(writer, entity.version)

        writer.name("versionName")
        this.stringAdapter.toJson(writer, entity.versionName)

        writer.name("wxAvatar")
        this.stringAdapter.toJson(writer, entity.wxAvatar)

        writer.name("wxName")
        this.stringAdapter.toJson(writer, entity.wxName)

        writer.name("wxOpenId")
        this.stringAdapter.toJson(writer, entity.wxOpenId)

        writer.name("wxUnionId")
        this.stringAdapter.toJson(writer, entity.wxUnionId)

        writer.name("zone")
        this.stringAdapter.toJson(writer, entity.zone)

        // Closes the object; keys in the output appear in options order, areaCode first and zone
        // last.
        writer.endObject()
    }

    /**
     * Expects a JSON object; beginObject throws on any other token, JSON null included. Unknown
     * keys are skipped and a repeated key keeps its last value. A key present with a null value
     * still counts as present, so null replaces that property's default.
     */
    override fun fromJson(reader: JsonReader): UserBaseEntity? {
        reader.beginObject()

        var areaCode: String? = null
        var areaName: String? = null
        var avatar: String? = null
        var bindCode: String? = null
        var bindRobotNickname: String? = null
        var birthday: String? = null
        var coupleId: Int? = null
        var coupleIsRobot: Int? = null
        var deviceBrand: String? = null
        var deviceModel: String? = null
        var deviceModelReal: String? = null
        var deviceOsVersion: String? = null
        var deviceUosVersion: String? = null
        var id: Int? = null
        var isBindAppleId: Boolean? = null
        var isBindCouple: Boolean? = null
        var isBindHuawei: Boolean? = null
        var isBindWx: Boolean? = null
        var isRobot: Int? = null
        var joinChannel: String? = null
        var joinType: String? = null
        var lieyingTerminalId: String? = null
        var nickname: String? = null
        var onlineStatus: Int? = null
        var phone: String? = null
        var platform: String? = null
        var remark: String? = null
        var sex: Int? = null
        var shareCodeUrl: String? = null
        var shareCodeTpl: String? = null
        var signupType: String? = null
        var status: Int? = null
        var timezone: String? = null
        var uid: String? = null
        var version: String? = null
        var versionName: String? = null
        var wxAvatar: String? = null
        var wxName: String? = null
        var wxOpenId: String? = null
        var wxUnionId: String? = null
        var zone: String? = null
        // Both masks start with every bit set. Bit i of mask0 stands for option index i (0 to 31),
        // and bit i of mask1 for index 32 + i. Reading a key clears its bit; a bit still set later
        // tells the defaults constructor to use that parameter's default.
        var mask0 = -1
        var mask1 = -1

        while (reader.hasNext()) {
            // selectName matches the next key against the prepared options and returns its index,
            // or -1 when the key is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown key and its whole value, nested objects or arrays included,
                    // are consumed so the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    areaCode = this.stringAdapter.fromJson(reader)
                    // Clearing bit 0 marks areaCode as supplied. Every branch below clears the bit
                    // matching its own index; for example, index 6 (coupleId) clears 0x40, which
                    // is 1 shl 6.
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    areaName = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    avatar = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }

                3 -> {
                    bindCode = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }

                4 -> {
                    bindRobotNickname = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }

                5 -> {
                    birthday = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }

                6 -> {
                    coupleId = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }

                7 -> {
                    coupleIsRobot = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }

                8 -> {
                    deviceBrand = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }

                9 -> {
                    deviceModel = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }

                10 -> {
                    deviceModelReal = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }

                11 -> {
                    deviceOsVersion = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }

                12 -> {
                    deviceUosVersion = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }

                13 -> {
                    id = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00002000.inv()
                }

                14 -> {
                    isBindAppleId = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00004000.inv()
                }

                15 -> {
                    isBindCouple = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00008000.inv()
                }

                16 -> {
                    isBindHuawei = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00010000.inv()
                }

                17 -> {
                    isBindWx = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00020000.inv()
                }

                18 -> {
                    isRobot = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00040000.inv()
                }

                19 -> {
                    joinChannel = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00080000.inv()
                }

                20 -> {
                    joinType = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00100000.inv()
                }

                21 -> {
                    lieyingTerminalId = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00200000.inv()
                }

                22 -> {
                    nickname = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00400000.inv()
                }

                23 -> {
                    onlineStatus = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00800000.inv()
                }

                24 -> {
                    phone = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x01000000.inv()
                }

                25 -> {
                    platform = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x02000000.inv()
                }

                26 -> {
                    remark = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x04000000.inv()
                }

                27 -> {
                    sex = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x08000000.inv()
                }

                28 -> {
                    shareCodeUrl = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000000.inv()
                }

                29 -> {
                    shareCodeTpl = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000000.inv()
                }

                30 -> {
                    signupType = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000000.inv()
                }

                31 -> {
                    status = this.nullableIntAdapter.fromJson(reader)
                    // 0x80000000 exceeds the Int range, so the literal is a Long. toInt() turns it
                    // into the sign bit, -2147483648, before inv() clears bit 31 for status.
                    mask0 = mask0 and 0x80000000.toInt().inv()
                }

                32 -> {
                    timezone = this.stringAdapter.fromJson(reader)
                    // Indices 32 through 40 spill into mask1 and restart at bit 0: timezone clears
                    // bit 0 and zone, index 40, clears bit 8 (0x100).
                    mask1 = mask1 and 0x00000001.inv()
                }

                33 -> {
                    uid = this.stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000002.inv()
                }

                34 -> {
                    version = this.stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000004.inv()
                }

                35 -> {
                    versionName = this.stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000008.inv()
                }

                36 -> {
                    wxAvatar = this.stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000010.inv()
                }

                37 -> {
                    wxName = this.stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000020.inv()
                }

                38 -> {
                    wxOpenId = this.stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000040.inv()
                }

                39 -> {
                    wxUnionId = this.stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000080.inv()
                }

                40 -> {
                    zone = this.stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000100.inv()
                }
            }
        }

        // Consumes the closing brace; this must run after hasNext has returned false.
        reader.endObject()

        // Every property was read: call the primary constructor; otherwise let the
        // synthetic defaults constructor fill in the missing ones from the masks.
        if (mask0 == 0 && mask1 == 0xfffffe00.toInt()) {
            // Reached only when mask0 is 0, meaning all 32 of its bits were cleared, and mask1 is
            // 0xfffffe00, which is -1 with only its low nine bits cleared for indices 32 to 40.
            // The arguments follow the constructor's parameter order, which matches the options
            // order.
            return UserBaseEntity(
                areaCode,
                areaName,
                avatar,
                bindCode,
                bindRobotNickname,
                birthday,
                coupleId,
                coupleIsRobot,
                deviceBrand,
                deviceModel,
                deviceModelReal,
                deviceOsVersion,
                deviceUosVersion,
                id,
                isBindAppleId,
                isBindCouple,
                isBindHuawei,
                isBindWx,
                isRobot,
                joinChannel,
                joinType,
                lieyingTerminalId,
                nickname,
                onlineStatus,
                phone,
                platform,
                remark,
                sex,
                shareCodeUrl,
                shareCodeTpl,
                signupType,
                status,
                timezone,
                uid,
                version,
                versionName,
                wxAvatar,
                wxName,
                wxOpenId,
                wxUnionId,
                zone
            )
        } else {
            // Example: input holding only uid and status gives mask0 = 0x7fffffff and mask1 =
            // 0xfffffffd. This path then runs, and every other property takes its declared
            // default.
            var constructorTemp: Constructor<UserBaseEntity>? = this.cachedConstructor
            if (constructorTemp == null) {
                // The defaults constructor takes the 41 property types, then one int mask per 32
                // parameters (two here, since 41 exceeds 32), then the marker type.
                // getDeclaredConstructor throws if any listed type differs from the entity's
                // parameters, so this list must change together with the entity.
                constructorTemp = UserBaseEntity::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaObjectType,
                    Int::class.javaObjectType, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaObjectType, Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType, Int::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaObjectType, String::class.java, String::class.java,
                    String::class.java, Int::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaObjectType, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                // Stored so later partial objects skip the reflective lookup.
                this.cachedConstructor = constructorTemp
            }

            // Passes both masks as read and null for the marker slot. For any property whose bit
            // is still set, the local passed (null) is ignored and the default is used instead.
            val entity = constructorTemp.newInstance(
                areaCode,
                areaName,
                avatar,
                bindCode,
                bindRobotNickname,
                birthday,
                coupleId,
                coupleIsRobot,
                deviceBrand,
                deviceModel,
                deviceModelReal,
                deviceOsVersion,
                deviceUosVersion,
                id,
                isBindAppleId,
                isBindCouple,
                isBindHuawei,
                isBindWx,
                isRobot,
                joinChannel,
                joinType,
                lieyingTerminalId,
                nickname,
                onlineStatus,
                phone,
                platform,
                remark,
                sex,
                shareCodeUrl,
                shareCodeTpl,
                signupType,
                status,
                timezone,
                uid,
                version,
                versionName,
                wxAvatar,
                wxName,
                wxOpenId,
                wxUnionId,
                zone,
                mask0,
                mask1,
                null
            )
            // This branch, like the one above, always returns a non-null entity, even though the
            // override's return type allows null.
            return entity
        }
    }

    /**
     * Returns GeneratedJsonAdapter(UserBaseEntity). The capacity 36 is exactly 20 + 1 + 14 + 1
     * characters, so the builder never grows.
     */
    override fun toString(): String {
        val stringBuilder = StringBuilder(36)
        stringBuilder.append("GeneratedJsonAdapter").append('(').append("UserBaseEntity").append(')')
        return stringBuilder.toString()
    }
}
