/*
 * Converts UserLoginLocalEntity to and from JSON using one nullable Boolean adapter shared by all
 * four properties. toJson writes each property under its own name. fromJson reads whichever of the
 * four keys appear and clears one mask bit per key read. It then calls the primary constructor if
 * all four keys were seen, or else a cached defaults constructor that leaves the missing
 * properties at their null defaults.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserLoginLocalEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserLoginLocalEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isLogin", "migrated",
        "pendingBindPhone", "isPrivacyAgreementConfirmed")

    /**
     * Uses the boxed Boolean type so the value can be null; the same instance reads and writes all
     * four properties.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "isLogin")

    @Volatile
    private var cachedConstructor: Constructor<UserLoginLocalEntity>? = null

    /**
     * Writes all four keys in options order; a null entity throws rather than producing JSON null.
     */
    override fun toJson(writer: JsonWriter, entity: UserLoginLocalEntity?) {
        if (entity == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("isLogin")
        this.nullableBooleanAdapter.toJson(writer, entity.isLogin)

        writer.name("migrated")
        this.nullableBooleanAdapter.toJson(writer, entity.migrated)

        writer.name("pendingBindPhone")
        this.nullableBooleanAdapter.toJson(writer, entity.pendingBindPhone)

        writer.name("isPrivacyAgreementConfirmed")
        this.nullableBooleanAdapter.toJson(writer, entity.isPrivacyAgreementConfirmed)

        writer.endObject()
    }

    /**
     * Expects a JSON object; unknown keys are skipped, and a key given as null still counts as
     * present.
     */
    override fun fromJson(reader: JsonReader): UserLoginLocalEntity? {
        reader.beginObject()

        var isLogin: Boolean? = null
        var migrated: Boolean? = null
        var pendingBindPhone: Boolean? = null
        var isPrivacyAgreementConfirmed: Boolean? = null
        // Starts with all bits set. Keys 0 to 3 clear bits 0 to 3, and the upper 28 bits are never
        // touched.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    isLogin = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    migrated = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    pendingBindPhone = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }

                3 -> {
                    isPrivacyAgreementConfirmed = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
            }
        }

        reader.endObject()

        // Every property was read: call the primary constructor; otherwise let the
        // synthetic defaults constructor fill in the missing ones from the mask.
        if (mask0 == 0xfffffff0.toInt()) {
            // Reached only when mask0 equals 0xfffffff0, which is -1 with its low four bits
            // cleared because all four keys appeared, in any order.
            return UserLoginLocalEntity(isLogin, migrated, pendingBindPhone, isPrivacyAgreementConfirmed)
        } else {
            // Example: {"isLogin": true} leaves mask0 = 0xfffffffe. This path then runs, and
            // migrated, pendingBindPhone and isPrivacyAgreementConfirmed take their null defaults.
            var constructorTemp: Constructor<UserLoginLocalEntity>? = this.cachedConstructor
            if (constructorTemp == null) {
                // Four Boolean parameters, one int mask (four bits fit in one int), then the
                // marker type. The list must match the entity's constructor, or the lookup throws
                // NoSuchMethodException.
                constructorTemp = UserLoginLocalEntity::class.java.getDeclaredConstructor(
                    Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.cachedConstructor = constructorTemp
            }
            // null fills the marker slot; any value whose mask bit is still set is replaced by its
            // default.
            return constructorTemp.newInstance(isLogin, migrated, pendingBindPhone, isPrivacyAgreementConfirmed, mask0, null)
        }
    }

    /**
     * The capacity 42 is 20 + 1 + 20 + 1, the exact length of
     * GeneratedJsonAdapter(UserLoginLocalEntity).
     */
    override fun toString(): String {
        val stringBuilder = StringBuilder(42)
        stringBuilder.append("GeneratedJsonAdapter").append('(').append("UserLoginLocalEntity").append(')')
        return stringBuilder.toString()
    }
}
