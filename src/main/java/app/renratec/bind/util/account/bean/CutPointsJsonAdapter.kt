/*
 * Converts CutPoints to and from a JSON object with the keys type, points and drawType. One String
 * adapter serves both type and drawType, and a List adapter built in the constructor handles
 * points. Reading rejects an explicit null for any key, records in a bit mask which defaulted
 * fields appeared, and throws if type never appears. A complete read uses the normal constructor
 * and a partial one the reflected default-argument constructor.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Adapter 适配
 */
class CutPointsJsonAdapter: com.squareup.moshi.JsonAdapter<CutPoints>
{

	//当前传递哪些属性值，就进行建立默认函数
	@Volatile
	var cachedConstructor : java.lang.reflect.Constructor<CutPoints>? = null 

	//options 为当前properties元属性
	private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of(
	"type",
	"points",
	"drawType"
	)
	private val stringAdapter: com.squareup.moshi.JsonAdapter<String> 
	private val pointListAdapter: com.squareup.moshi.JsonAdapter<List<PointItem>> 
	constructor(moshi: com.squareup.moshi.Moshi ) : super() {
		stringAdapter = moshi.adapter(String::class.java, emptySet(), "type")
		val array_List = Types.newParameterizedType(List::class.java, PointItem::class.java)
		pointListAdapter = moshi.adapter(array_List, emptySet(), "points")
	}

	//定义好fromJson的调用方式
	override fun fromJson(reader: com.squareup.moshi.JsonReader): CutPoints = reader.run {
		beginObject()
		var __type : String? = null 
		var __points : List<PointItem>? = null 
		var __drawType : String? = null 
		var __index: Int = -1
		while (hasNext()) {
			var aCase: Int = selectName(options)
			when (aCase) {
				-1 -> {
					skipName()
					skipValue()
				}
				0 -> { 
						// type has no default, so it clears no mask bit; its absence is caught
						// after the loop.
						__type  = stringAdapter.fromJson(reader)
						if (__type  == null) {
							throw  Util.unexpectedNull(
								"type", "type", reader
								)
						}
					}
				1 -> { 
						__points  = pointListAdapter.fromJson(reader)
						if (__points  == null) {
							throw  Util.unexpectedNull(
								"points", "points", reader
								)
						}
						// Bit 1 (value 2) stands for points and bit 2 (value 4) for drawType.
						__index = __index and 2.inv() 
					}
				2 -> { 
						__drawType  = stringAdapter.fromJson(reader)
						if (__drawType  == null) {
							throw  Util.unexpectedNull(
								"drawType", "drawType", reader
								)
						}
						__index = __index and 4.inv() 
					}
				}
			}
			endObject()
			// When both are present the mask is -1 & ~2 & ~4 = -7.
			if (__index == -7) {
				CutPoints(
					__type ?: 
					throw  Util.missingProperty(
						"type", "type", reader
						)
					,__points!!,
					__drawType!!)
			 } else {
				if (cachedConstructor == null ) {
					cachedConstructor = CutPoints::class.java.getDeclaredConstructor(
						String::class.java,
						List::class.java,
						String::class.java,
						Integer.TYPE,
						Util.DEFAULT_CONSTRUCTOR_MARKER)
				}
				// For example, if only type and points are present the mask stays at -3, so
				// drawType takes its default "point" and the null __drawType is ignored.
				cachedConstructor!!.newInstance(
					__type ?: 
					throw  Util.missingProperty(
						"type", "type", reader
						),
					__points,
					__drawType, __index, null)
			 }
		}

		//定义好toJson的调用方式 
		override fun toJson(writer:com.squareup.moshi.JsonWriter, value: CutPoints?):Unit {
			value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
			writer.run {
				beginObject()
				name("type")
					stringAdapter.toJson(writer, value?.type)
				name("points")
					pointListAdapter.toJson(writer, value?.points)
				name("drawType")
					stringAdapter.toJson(writer, value?.drawType)
				endObject()
			}

		}

		override fun toString(): String {
			// 31 is the exact length of the result.
			return (StringBuilder(0x1f)).append("GeneratedJsonAdapter(").append("CutPoints").append(')').toString()  
		}
	}
