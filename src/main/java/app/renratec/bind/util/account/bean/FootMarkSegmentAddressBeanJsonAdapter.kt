/*
 * Converts FootMarkSegmentAddressBean to and from a JSON object with the keys type and tag,
 * through Int and String adapters built in the constructor. Reading rejects explicit nulls and
 * clears one mask bit for each key seen. It then picks the normal constructor when both keys
 * arrived, or the reflected default-argument constructor otherwise.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.internal.Util

/**
 * Adapter 适配
 */
class FootMarkSegmentAddressBeanJsonAdapter: com.squareup.moshi.JsonAdapter<FootMarkSegmentAddressBean>
{

	//当前传递哪些属性值，就进行建立默认函数
	@Volatile
	var cachedConstructor : java.lang.reflect.Constructor<FootMarkSegmentAddressBean>? = null 

	//options 为当前properties元属性
	private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of(
	"type",
	"tag"
	)
	private val intAdapter: com.squareup.moshi.JsonAdapter<Int> 
	private val stringAdapter: com.squareup.moshi.JsonAdapter<String> 
	constructor(moshi: com.squareup.moshi.Moshi ) : super() {
		intAdapter = moshi.adapter(Int::class.java, emptySet(), "type")
		stringAdapter = moshi.adapter(String::class.java, emptySet(), "tag")
	}

	//定义好fromJson的调用方式
	override fun fromJson(reader: com.squareup.moshi.JsonReader): FootMarkSegmentAddressBean = reader.run {
		var __tag : String? = null 
		beginObject()
		var __index: Int = -1
		// Starting at 0 instead of null means the reflective call below never passes null for the
		// primitive int parameter; when type is absent, the mask bit makes the constructor use its
		// default anyway.
		var aType: Int? = 0
		while (hasNext()) {
			var aCase: Int = selectName(options)
			when (aCase) {
				-1 -> {
					skipName()
					skipValue()
				}
				0 -> { 
						aType  = intAdapter.fromJson(reader)
						if (aType  == null) {
							throw  Util.unexpectedNull(
								"type", "type", reader
								)
						}
						__index = __index and 1.inv() 
					}
				1 -> { 
						__tag  = stringAdapter.fromJson(reader)
						if (__tag  == null) {
							throw  Util.unexpectedNull(
								"tag", "tag", reader
								)
						}
						// Bit 0 (value 1) stands for type and bit 1 (value 2) for tag; reading
						// both gives -1 & ~1 & ~2 = -4.
						__index = __index and 2.inv() 
					}
				}
			}
			endObject()
			if (__index == -4) {
				FootMarkSegmentAddressBean(aType!!,__tag!!)
			 } else {
				if (cachedConstructor == null ) {
					cachedConstructor = FootMarkSegmentAddressBean::class.java.getDeclaredConstructor(
						Integer.TYPE,
						String::class.java,
						Integer.TYPE,
						Util.DEFAULT_CONSTRUCTOR_MARKER)
				}
				// For example, if only tag is present the mask stays at -2, so type falls back to
				// its default while tag is taken from the JSON.
				cachedConstructor!!.newInstance(aType,__tag, __index, null)
			 }
		}

		//定义好toJson的调用方式 
		override fun toJson(writer:com.squareup.moshi.JsonWriter, value: FootMarkSegmentAddressBean?):Unit {
			value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
			writer.run {
				beginObject()
				name("type")
					intAdapter.toJson(writer, value?.type)
				name("tag")
					stringAdapter.toJson(writer, value?.tag)
				endObject()
			}

		}

		override fun toString(): String {
			// 48 is the exact length: 21 for the prefix, 26 for the name and 1 for the bracket.
			return (StringBuilder(0x30)).append("GeneratedJsonAdapter(").append("FootMarkSegmentAddressBean").append(')').toString()  
		}
	}
