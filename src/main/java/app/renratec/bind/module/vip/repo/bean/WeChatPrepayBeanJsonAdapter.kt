/*
 * Converts the WeChat prepay bean to and from a flat JSON object of eight string fields. Reading
 * matches each key against a fixed option table and collects the values in local nullables. The
 * bean is built only after the object closes, so every field must be present and non-null. Writing
 * emits the same eight keys in the same order through one shared string adapter.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * 微信预订单信息 Bean 类的生成式适配器
 */
class WeChatPrepayBeanJsonAdapter(moshi: Moshi) : JsonAdapter<WeChatPrepayBean>() {
    /**
     * selectName returns the position of the matched key in this list, so this order fixes the
     * branch numbers 0 to 7 in fromJson. Reordering one without the other puts values into the
     * wrong field. The keys are lowercase, unlike the bean's property names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tradeno", "appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "sign");
    /**
     * One String adapter serves all eight fields when reading and when writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "tradeNo");

    override fun fromJson(reader: JsonReader): WeChatPrepayBean = reader.run {
        var tradeNo: String? = null;
        var appId: String? = null;
        var partnerId: String? = null;
        var prepayId: String? = null;
        var packageValue: String? = null;
        var nonceStr: String? = null;
        var timeStamp: String? = null;
        var sign: String? = null;

        beginObject();
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    // A key that is present but holds a JSON null fails here at once, naming the
                    // property and key, instead of later as a missing property.
                    tradeNo = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("tradeNo", "tradeno", this);
                }

                1 -> {
                    appId = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("appId", "appid", this);
                }

                2 -> {
                    partnerId = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("partnerId", "partnerid", this);
                }

                3 -> {
                    prepayId = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("prepayId", "prepayid", this);
                }

                4 -> {
                    packageValue = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("packageValue", "package", this);
                }

                5 -> {
                    nonceStr = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("nonceStr", "noncestr", this);
                }

                6 -> {
                    timeStamp = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("timeStamp", "timestamp", this);
                }

                7 -> {
                    sign = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("sign", "sign", this);
                }

                -1 -> {
                    // Keys not in options give -1. Both the name and its value must be skipped, or
                    // the reader would sit on an unread value and the loop would break.
                    skipName();
                    skipValue();
                }
            }
        }
        endObject();

        // Checked only after endObject. A key absent from the input leaves its local null, so
        // missingProperty throws for the first absent field in parameter order.
        return WeChatPrepayBean(
            tradeNo = tradeNo ?: throw Util.missingProperty("tradeNo", "tradeno", this),
            appId = appId ?: throw Util.missingProperty("appId", "appid", this),
            partnerId = partnerId ?: throw Util.missingProperty("partnerId", "partnerid", this),
            prepayId = prepayId ?: throw Util.missingProperty("prepayId", "prepayid", this),
            packageValue = packageValue ?: throw Util.missingProperty("packageValue", "package", this),
            nonceStr = nonceStr ?: throw Util.missingProperty("nonceStr", "noncestr", this),
            timeStamp = timeStamp ?: throw Util.missingProperty("timeStamp", "timestamp", this),
            sign = sign ?: throw Util.missingProperty("sign", "sign", this)
        );
    }

    override fun toJson(writer: JsonWriter, value: WeChatPrepayBean?): Unit = writer.run {
        // Null beans are rejected. Callers that need null output must use the nullSafe wrapper
        // named in the message.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");

        beginObject();

        name("tradeno");
        stringAdapter.toJson(this, value.tradeNo);

        name("appid");
        stringAdapter.toJson(this, value.appId);

        name("partnerid");
        stringAdapter.toJson(this, value.partnerId);

        name("prepayid");
        stringAdapter.toJson(this, value.prepayId);

        name("package");
        stringAdapter.toJson(this, value.packageValue);

        name("noncestr");
        stringAdapter.toJson(this, value.nonceStr);

        name("timestamp");
        stringAdapter.toJson(this, value.timeStamp);

        name("sign");
        stringAdapter.toJson(this, value.sign);

        endObject();
    }

    /**
     * A capacity of 38 is exactly the result's length: 21 characters of prefix, 16 of the type
     * name and one closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("WeChatPrepayBean").append(')');
    }
}
