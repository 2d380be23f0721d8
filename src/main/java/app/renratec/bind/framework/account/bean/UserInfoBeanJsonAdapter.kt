/*
 * Converts UserInfoBean objects to and from JSON objects with Moshi. fromJson reads each
 * recognised name into a local variable using per-type adapters built when this adapter is
 * created. It records in a bitmask which properties were seen. It then builds the bean through its
 * normal constructor when every name was present, or otherwise through the Kotlin defaults
 * constructor, which it finds by reflection and caches. toJson writes every property back under
 * the same names in a fixed order, and the JSON name "area" maps to the city property in both
 * directions.
 */
package app.renratec.bind.framework.account.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Holds one adapter per value type, shared by all properties of that type; the only mutable state
 * is the cached constructor.
 */
class UserInfoBeanJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfoBean>() {
  /**
   * Position in this list is both the index selectName returns and the mask bit that fromJson
   * clears, so "uid" is index 0 and bit 0 and "cloudSpace" is index 29 and bit 29; inserting or
   * reordering a name shifts both, and the when branches must be changed to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "nickname", "wxName",
      "avatar", "phone", "zone", "sex", "isNew", "isBind", "isBindWx", "bindTime", "posPermit",
      "posTrace", "posNotice", "posRatio", "showHighPosRatio", "area", "bindUser", "isFish",
      "bubbleStyleSet", "bubbleStyle", "otherBubbleStyle", "phoneSearch", "bindAgree", "enableLog"
      , "androidMiniReport", "liveActivityShow", "showLockScreen", "lockScreenType",
      "cloudSpace")

  /**
   * Built once here and used for every String property, not just uid.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uid")

  /**
   * One non-null Int adapter serves sex, posPermit and the other required Int properties; the
   * callers turn a null result into an error.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "sex")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isNew")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "bindTime")

  private val bindUserAdapter: 
      JsonAdapter<BindUser> = moshi.adapter(BindUser::class.java, emptySet(), "bindUser")

  private val bubbleStyleAdapter: JsonAdapter<BubbleStyle> = moshi.adapter(BubbleStyle::class.java,
      emptySet(), "bubbleStyle")

  /**
   * javaObjectType asks for the boxed Integer type, so this adapter can return null for a JSON
   * null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "phoneSearch")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enableLog")

  /**
   * Caches the reflective defaults constructor after the first object that lacks a property;
   * concurrent first calls may each look it up, and whichever write lands last is kept.
   */
  @Volatile
  private var constructorRef: Constructor<UserInfoBean>? = null

  /**
   * Capacity 34 fits the result exactly: 21 characters for the prefix, 12 for the class name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UserInfoBean").append(')') }

  override fun fromJson(reader: JsonReader): UserInfoBean {
    var uid: String? = null
    var nickname: String? = null
    var wxName: String? = null
    var avatar: String? = null
    var phone: String? = null
    var zone: String? = null
    // Required primitive properties start at 0 or false rather than null, so the reflective call
    // still gets a value it can unbox when the name is absent; the defaults constructor ignores
    // that value because the property's mask bit stays set.
    var sex: Int? = 0
    var isNew: Boolean? = false
    var isBind: Boolean? = false
    var isBindWx: Boolean? = false
    var bindTime: Long? = 0L
    var posPermit: Int? = 0
    var posTrace: Int? = 0
    var posNotice: Int? = 0
    var posRatio: Int? = 0
    var showHighPosRatio: Int? = 0
    var city: String? = null
    var bindUser: BindUser? = null
    var isFish: Boolean? = false
    var bubbleStyleSet: Boolean? = false
    var bubbleStyle: BubbleStyle? = null
    var otherBubbleStyle: BubbleStyle? = null
    var phoneSearch: Int? = null
    var bindAgree: Int? = null
    var enableLog: Boolean? = null
    var androidMiniReport: Int? = null
    var liveActivityShow: Int? = null
    var showLockScreen: Int? = null
    var lockScreenType: Int? = null
    var cloudSpace: Boolean? = false
    // All bits start set, and each property read clears its own bit, so after the loop any set bit
    // among 0 to 29 marks an absent property.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches the next name against options and returns its index, or -1 when nothing
      // matches.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested object or array, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a required property fails here, reporting both the property name and
          // the JSON name, whereas leaving the name out keeps the bit set and lets the constructor
          // default apply.
          uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
          // 0xfffffffe clears bit 0; each later branch clears the bit equal to its index, for
          // example index 10 (bindTime) uses 0xfffffbff to clear bit 10.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          nickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickname",
              "nickname", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          wxName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wxName", "wxName",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          avatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatar", "avatar",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          zone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zone", "zone",
              reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          sex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sex", "sex", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          isNew = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNew", "isNew",
              reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          isBind = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBind", "isBind",
              reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          isBindWx = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBindWx",
              "isBindWx", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          bindTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bindTime",
              "bindTime", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          posPermit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("posPermit",
              "posPermit", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          posTrace = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("posTrace",
              "posTrace", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          posNotice = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("posNotice",
              "posNotice", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          posRatio = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("posRatio",
              "posRatio", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          showHighPosRatio = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "showHighPosRatio", "showHighPosRatio", reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          // The JSON name is "area" but the value goes to city, which is why the two names in the
          // error differ.
          city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "area",
              reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          bindUser = bindUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bindUser",
              "bindUser", reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          isFish = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFish", "isFish",
              reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          bubbleStyleSet = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "bubbleStyleSet", "bubbleStyleSet", reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          // Nullable properties accept a JSON null and still clear their bit, so an explicit null
          // replaces the default with null instead of falling back to it.
          bubbleStyle = bubbleStyleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          otherBubbleStyle = bubbleStyleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          phoneSearch = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          bindAgree = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          enableLog = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          androidMiniReport = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          liveActivityShow = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          showLockScreen = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          lockScreenType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          cloudSpace = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cloudSpace",
              "cloudSpace", reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
      }
    }
    reader.endObject()
    // With bits 0 to 29 all cleared, only bits 30 and 31 remain, giving 0xc0000000; every name was
    // then seen, so each !! below holds because every required branch assigned a non-null value.
    if (mask0 == 0xc0000000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UserInfoBean(
          uid = uid!!,
          nickname = nickname!!,
          wxName = wxName!!,
          avatar = avatar!!,
          phone = phone!!,
          zone = zone!!,
          sex = sex!!,
          isNew = isNew!!,
          isBind = isBind!!,
          isBindWx = isBindWx!!,
          bindTime = bindTime!!,
          posPermit = posPermit!!,
          posTrace = posTrace!!,
          posNotice = posNotice!!,
          posRatio = posRatio!!,
          showHighPosRatio = showHighPosRatio!!,
          city = city!!,
          bindUser = bindUser!!,
          isFish = isFish!!,
          bubbleStyleSet = bubbleStyleSet!!,
          bubbleStyle = bubbleStyle,
          otherBubbleStyle = otherBubbleStyle,
          phoneSearch = phoneSearch,
          bindAgree = bindAgree,
          enableLog = enableLog,
          androidMiniReport = androidMiniReport,
          liveActivityShow = liveActivityShow,
          showLockScreen = showLockScreen,
          lockScreenType = lockScreenType,
          cloudSpace = cloudSpace!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UserInfoBean> = this.constructorRef ?:
          UserInfoBean::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java,
          BindUser::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType,
          BubbleStyle::class.java,
          BubbleStyle::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The parameter types looked up above must match UserInfoBean's defaults constructor
      // exactly: primitives for the non-null Int, Boolean and Long properties, boxed types for the
      // nullable ones, then the Int mask and the marker; mask0 fills that Int slot and null fills
      // the marker slot. For example, a body without "phoneSearch" leaves bit 22 set, so the
      // constructor uses that parameter's declared default rather than the null passed here.
      return localConstructor.newInstance(
          uid,
          nickname,
          wxName,
          avatar,
          phone,
          zone,
          sex,
          isNew,
          isBind,
          isBindWx,
          bindTime,
          posPermit,
          posTrace,
          posNotice,
          posRatio,
          showHighPosRatio,
          city,
          bindUser,
          isFish,
          bubbleStyleSet,
          bubbleStyle,
          otherBubbleStyle,
          phoneSearch,
          bindAgree,
          enableLog,
          androidMiniReport,
          liveActivityShow,
          showLockScreen,
          lockScreenType,
          cloudSpace,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all 30 names in the same order as options; null values of the nullable properties go to
   * the nullable adapters instead of being skipped here.
   */
  override fun toJson(writer: JsonWriter, value: UserInfoBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uid")
    stringAdapter.toJson(writer, value.uid)
    writer.name("nickname")
    stringAdapter.toJson(writer, value.nickname)
    writer.name("wxName")
    stringAdapter.toJson(writer, value.wxName)
    writer.name("avatar")
    stringAdapter.toJson(writer, value.avatar)
    writer.name("phone")
    stringAdapter.toJson(writer, value.phone)
    writer.name("zone")
    stringAdapter.toJson(writer, value.zone)
    writer.name("sex")
    intAdapter.toJson(writer, value.sex)
    writer.name("isNew")
    booleanAdapter.toJson(writer, value.isNew)
    writer.name("isBind")
    booleanAdapter.toJson(writer, value.isBind)
    writer.name("isBindWx")
    booleanAdapter.toJson(writer, value.isBindWx)
    writer.name("bindTime")
    longAdapter.toJson(writer, value.bindTime)
    writer.name("posPermit")
    intAdapter.toJson(writer, value.posPermit)
    writer.name("posTrace")
    intAdapter.toJson(writer, value.posTrace)
    writer.name("posNotice")
    intAdapter.toJson(writer, value.posNotice)
    writer.name("posRatio")
    intAdapter.toJson(writer, value.posRatio)
    writer.name("showHighPosRatio")
    intAdapter.toJson(writer, value.showHighPosRatio)
    // Written back under "area", so that output passed to fromJson fills city again.
    writer.name("area")
    stringAdapter.toJson(writer, value.city)
    writer.name("bindUser")
    bindUserAdapter.toJson(writer, value.bindUser)
    writer.name("isFish")
    booleanAdapter.toJson(writer, value.isFish)
    writer.name("bubbleStyleSet")
    booleanAdapter.toJson(writer, value.bubbleStyleSet)
    writer.name("bubbleStyle")
    bubbleStyleAdapter.toJson(writer, value.bubbleStyle)
    writer.name("otherBubbleStyle")
    bubbleStyleAdapter.toJson(writer, value.otherBubbleStyle)
    writer.name("phoneSearch")
    nullableIntAdapter.toJson(writer, value.phoneSearch)
    writer.name("bindAgree")
    nullableIntAdapter.toJson(writer, value.bindAgree)
    writer.name("enableLog")
    nullableBooleanAdapter.toJson(writer, value.enableLog)
    writer.name("androidMiniReport")
    nullableIntAdapter.toJson(writer, value.androidMiniReport)
    writer.name("liveActivityShow")
    nullableIntAdapter.toJson(writer, value.liveActivityShow)
    writer.name("showLockScreen")
    nullableIntAdapter.toJson(writer, value.showLockScreen)
    writer.name("lockScreenType")
    nullableIntAdapter.toJson(writer, value.lockScreenType)
    writer.name("cloudSpace")
    booleanAdapter.toJson(writer, value.cloudSpace)
    // Closes the object opened by beginObject at the start of this method; the two calls must stay
    // paired.
    writer.endObject()
  }
}
