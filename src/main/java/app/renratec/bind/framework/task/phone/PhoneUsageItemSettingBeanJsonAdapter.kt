/*
 * Converts PhoneUsageItemSettingBean to and from a JSON object with four required string keys.
 * fromJson collects values in any order and skips unknown keys. Only after endObject does it check
 * that each key was present. toJson writes all four keys in a fixed order. A single string
 * adapter, obtained at construction, handles every field.
 */
package app.renratec.bind.framework.task.phone

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PhoneUsageItemSettingBeanJsonAdapter(
	moshi: Moshi
) : JsonAdapter<PhoneUsageItemSettingBean>() {
	/**
	 * The index order here must match the numbered branches in fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
    "status",
		"serviceTimeLimit",
    "unLockTimesLimit",
    "longestServiceTimeLimit"
  )

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
	    emptySet(), "status")

	public override fun fromJson(reader: JsonReader): PhoneUsageItemSettingBean {
		var status: String? = null
		var serviceTimeLimit: String? = null
		var unLockTimesLimit: String? = null
		var longestServiceTimeLimit: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// Unknown keys give -1; if a key repeats, the later value wins.
			when (reader.selectName(options)) {
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
				// A JSON null fails here, while a missing key fails in the constructor call below.
				// A numeric value such as 30 is read as the string "30".
				0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
        		reader)
				1 -> serviceTimeLimit = stringAdapter.fromJson(reader) ?:
      			throw Util.unexpectedNull("serviceTimeLimit", "serviceTimeLimit", reader)
				2 -> unLockTimesLimit = stringAdapter.fromJson(reader) ?:
      			throw Util.unexpectedNull("unLockTimesLimit", "unLockTimesLimit", reader)
				3 -> longestServiceTimeLimit = stringAdapter.fromJson(reader) ?:
      			throw Util.unexpectedNull("longestServiceTimeLimit", "longestServiceTimeLimit", reader)
			}
		}
		reader.endObject()
		// Each absent key throws, and the error names the first missing key in parameter order.
		return PhoneUsageItemSettingBean(
			status = status ?: throw Util.missingProperty("status", "status", reader),
			serviceTimeLimit = serviceTimeLimit ?:
      		throw Util.missingProperty("serviceTimeLimit", "serviceTimeLimit", reader),
			unLockTimesLimit = unLockTimesLimit ?:
      		throw Util.missingProperty("unLockTimesLimit", "unLockTimesLimit", reader),
			longestServiceTimeLimit = longestServiceTimeLimit ?:
      		throw Util.missingProperty("longestServiceTimeLimit", "longestServiceTimeLimit", reader)
		)
	}

	public override fun toJson(writer: JsonWriter, value: PhoneUsageItemSettingBean?) {
		if (value == null) {
			// Null input is refused; wrap the adapter with nullSafe() to allow it.
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("status")
		stringAdapter.toJson(writer, value.status)
		writer.name("serviceTimeLimit")
		stringAdapter.toJson(writer, value.serviceTimeLimit)
		writer.name("unLockTimesLimit")
		stringAdapter.toJson(writer, value.unLockTimesLimit)
		writer.name("longestServiceTimeLimit")
		stringAdapter.toJson(writer, value.longestServiceTimeLimit)
		writer.endObject()
	}

	public override fun toString(): String {
		// 47 is the exact output length: 21 for the prefix, 25 for the class name and 1 for the
		// closing parenthesis.
		val sb = StringBuilder(47)
		sb.append("GeneratedJsonAdapter(").append("PhoneUsageItemSettingBean").append(')')
		return sb.toString()
	}
}
