/*
 * Converts PhoneUsageItemBean to and from a JSON object with five required keys: one string and
 * four whole numbers. fromJson reads the keys in any order into nullable locals and builds the
 * bean only after endObject. toJson writes the keys back in a fixed order. Both inner adapters are
 * fetched from the Moshi instance once, at construction, and reused on every call.
 */
package app.renratec.bind.framework.task.phone

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PhoneUsageItemBeanJsonAdapter(
	moshi: Moshi
) : JsonAdapter<PhoneUsageItemBean>() {
	/**
	 * selectName returns an index into this list, so the numbered branches in fromJson depend on
	 * this order.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("avatar",
			"serviceTotalTime", "unlockTimes", "longestServiceTime", "averageServiceTime")

	private val avatarAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
	    emptySet(), "avatar")

	/**
	 * One Long adapter serves all four numeric fields; the name passed here is only a label.
	 */
	private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
	    emptySet(), "serviceTotalTime")

	public override fun fromJson(reader: JsonReader): PhoneUsageItemBean {
		var avatar: String? = null
		var serviceTotalTime: Long? = null
		var unlockTimes: Long? = null
		var longestServiceTime: Long? = null
		var averageServiceTime: Long? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// If a key appears twice, the later value overwrites the earlier one.
			when (reader.selectName(options)) {
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
				// An explicit JSON null fails here, while an absent key is caught only later, when
				// the bean is built.
				0 -> avatar = avatarAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatar",
				    "avatar", reader)
				1 -> serviceTotalTime = longAdapter.fromJson(reader) ?:
      			throw Util.unexpectedNull("serviceTotalTime", "serviceTotalTime", reader)
				2 -> unlockTimes = longAdapter.fromJson(reader) ?: throw
      			Util.unexpectedNull("unlockTimes", "unlockTimes", reader)
				3 -> longestServiceTime = longAdapter.fromJson(reader) ?:
      			throw Util.unexpectedNull("longestServiceTime", "longestServiceTime", reader)
				4 -> averageServiceTime = longAdapter.fromJson(reader) ?:
      			throw Util.unexpectedNull("averageServiceTime", "averageServiceTime", reader)
			}
		}
		reader.endObject()
		// Keys are checked in parameter order, so the error names the first missing key in that
		// order.
		return PhoneUsageItemBean(
			avatar = avatar ?: throw Util.missingProperty("avatar", "avatar", reader),
			serviceTotalTime = serviceTotalTime ?:
      		throw Util.missingProperty("serviceTotalTime", "serviceTotalTime", reader),
			unlockTimes = unlockTimes ?: throw Util.missingProperty("unlockTimes", "unlockTimes", reader),
			longestServiceTime = longestServiceTime ?:
      		throw Util.missingProperty("longestServiceTime", "longestServiceTime", reader),
			averageServiceTime = averageServiceTime ?:
      		throw Util.missingProperty("averageServiceTime", "averageServiceTime", reader)
		)
	}

	public override fun toJson(writer: JsonWriter, value: PhoneUsageItemBean?) {
		if (value == null) {
			// Null input is refused; callers that need nulls wrap this adapter with nullSafe().
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("avatar")
		avatarAdapter.toJson(writer, value.avatar)
		writer.name("serviceTotalTime")
		longAdapter.toJson(writer, value.serviceTotalTime)
		writer.name("unlockTimes")
		longAdapter.toJson(writer, value.unlockTimes)
		writer.name("longestServiceTime")
		longAdapter.toJson(writer, value.longestServiceTime)
		writer.name("averageServiceTime")
		longAdapter.toJson(writer, value.averageServiceTime)
		writer.endObject()
	}

	public override fun toString(): String {
		// The capacity of 40 is the exact output length: 21 characters for the prefix, 18 for the
		// class name and 1 for the closing parenthesis.
		val sb = StringBuilder(40)
		sb.append("GeneratedJsonAdapter(").append("PhoneUsageItemBean").append(')')
		return sb.toString()
	}
}
