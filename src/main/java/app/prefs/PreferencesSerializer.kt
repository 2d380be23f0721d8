/*
 * Parses stored preferences from a stream into PreferencesProto. Protobuf parse failures become
 * CorruptionException, and other IOExceptions pass through unchanged.
 */
package app.prefs

import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import datastore.CorruptionException
import java.io.IOException
import java.io.InputStream

class PreferencesSerializer {

    companion object {

        @Throws(IOException::class)
        fun readFrom(input: InputStream): PreferencesProto {
            try {
                return PreferencesProto.parseFrom(input)
            } catch (exception: InvalidProtocolBufferException) {
                throw CorruptionException("Unable to parse preferences proto.", exception)
            }
        }
    }
}
