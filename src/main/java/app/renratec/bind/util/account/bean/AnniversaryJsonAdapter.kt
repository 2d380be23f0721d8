/*
 * Converts Anniversary to and from a JSON object with one "date" key, using the String adapter
 * obtained in the constructor for the value. While reading, a bit mask records whether date
 * appeared. The object is then built directly or through the reflected default-argument
 * constructor.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.internal.Util

/**
 * Adapter 适配
 */
class AnniversaryJsonAdapter: com.squareup.moshi.JsonAdapter<Anniversary>
{

	//当前传递哪些属性值，就进行建立默认函数
	@Volatile
	var cachedConstructor : java.lang.reflect.Constructor<Anniversary>? = null 

	//options 为当前properties元属性
	private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of(
	"date"
	)
	private val stringAdapter: com.squareup.moshi.JsonAdapter<String?> 
	constructor(moshi: com.squareup.moshi.Moshi ) : super() {
		stringAdapter = moshi.adapter(String::class.java, emptySet(), "date")
	}

	//定义好fromJson的调用方式
	override fun fromJson(reader: com.squareup.moshi.JsonReader): Anniversary = reader.run {
		beginObject()
		var __date : String? = null 
		var __index: Int = -1
		while (hasNext()) {
			var aCase: Int = selectName(options)
			when (aCase) {
				-1 -> {
					skipName()
					skipValue()
				}
				0 -> { 
						// There is no null check here, so an explicit JSON null is accepted, still
						// counts as present and leaves date null.
						__date  = stringAdapter.fromJson(reader)
						__index = __index and 1.inv() 
					}
				}
			}
			endObject()
			if (__index == -2) {
				Anniversary(__date)
			 } else {
				if (cachedConstructor == null ) {
					cachedConstructor = Anniversary::class.java.getDeclaredConstructor(
						String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
				}
				// This branch runs only when date is absent; the mask -1 makes the constructor use
				// the default null.
				cachedConstructor!!.newInstance(__date, __index, null)
			 }
		}

		//定义好toJson的调用方式 
		override fun toJson(writer:com.squareup.moshi.JsonWriter, value: Anniversary?):Unit {
			value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
			writer.run {
				beginObject()
				name("date")
					stringAdapter.toJson(writer, value?.date)
				endObject()
			}

		}

		override fun toString(): String {
			// 33 is the exact length of the result.
			return (StringBuilder(0x21)).append("GeneratedJsonAdapter(").append("Anniversary").append(')').toString()  
		}
	}
