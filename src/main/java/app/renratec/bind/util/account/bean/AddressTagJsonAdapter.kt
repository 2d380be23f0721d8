/*
 * Converts AddressTag to and from a JSON object with a single "list" key, handing the list itself
 * to a Moshi adapter built in the constructor. While reading, a bit mask records which defaulted
 * fields were seen. A complete read calls the normal constructor; otherwise a reflected
 * default-argument constructor fills in the gaps. Writing always emits the "list" key.
 */
package app.renratec.bind.util.account.bean

import app.renratec.bind.response.AddressListModel
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Adapter 适配
 */
class AddressTagJsonAdapter: com.squareup.moshi.JsonAdapter<AddressTag>
{

	//当前传递哪些属性值，就进行建立默认函数
	@Volatile
	var cachedConstructor : java.lang.reflect.Constructor<AddressTag>? = null 

	//options 为当前properties元属性
	private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of(
	"list"
	)
	private val stringListAdapter: com.squareup.moshi.JsonAdapter<List<AddressListModel>> 
	constructor(moshi: com.squareup.moshi.Moshi ) : super() {
		val array_List = Types.newParameterizedType(List::class.java, AddressListModel::class.java)
		stringListAdapter = moshi.adapter(array_List, emptySet(), "list")
	}

	//定义好fromJson的调用方式
	override fun fromJson(reader: com.squareup.moshi.JsonReader): AddressTag = reader.run {
		beginObject()
		var __list : List<AddressListModel>? = null 
		// Every bit set means every defaulted parameter is still missing; bit 0 stands for list,
		// so reading it turns -1 into -2.
		var __index: Int = -1
		while (hasNext()) {
			var aCase: Int = selectName(options)
			when (aCase) {
				-1 -> {
					skipName()
					skipValue()
				}
				0 -> { 
						__list  = stringListAdapter.fromJson(reader)
						if (__list  == null) {
							throw  Util.unexpectedNull(
								"list", "list", reader
								)
						}
						__index = __index and 1.inv() 
					}
				}
			}
			endObject()
			if (__index == -2) {
				AddressTag(__list!!)
			 } else {
				if (cachedConstructor == null ) {
					cachedConstructor = AddressTag::class.java.getDeclaredConstructor(
						List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
				}
				// With list absent the mask stays -1, so the default-argument constructor
				// substitutes the empty default list.
				cachedConstructor!!.newInstance(__list, __index, null)
			 }
		}

		//定义好toJson的调用方式 
		override fun toJson(writer:com.squareup.moshi.JsonWriter, value: AddressTag?):Unit {
			value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
			writer.run {
				beginObject()
				name("list")
					stringListAdapter.toJson(writer, value?.list)
				endObject()
			}

		}

		override fun toString(): String {
			// Capacity 32 is the exact length: 21 for the prefix, 10 for the name and 1 for the
			// closing bracket.
			return (StringBuilder(0x20)).append("GeneratedJsonAdapter(").append("AddressTag").append(')').toString()  
		}
	}
