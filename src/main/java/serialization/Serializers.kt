/*
 * Writes a Payload to any stream with java.io serialization through one shared Encoder.
 */
package serialization

import model.Payload
import java.io.IOException
import java.io.ObjectOutputStream
import java.io.OutputStream

object Serializers {
    val encoder = Encoder()

    class Encoder {
        /** Writes payload to stream by java.io serialization. */
        @Throws(IOException::class)
        fun encode(payload: Payload, stream: OutputStream) {
            val output = ObjectOutputStream(stream)
            output.writeObject(payload)
            // Flushing pushes the buffered bytes into stream; the stream is never closed here, so
            // it stays the caller's to close.
            output.flush()
        }
    }
}
