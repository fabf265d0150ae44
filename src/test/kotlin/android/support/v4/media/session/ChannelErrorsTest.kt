/*
 * Checks both error-reply shapes: a WebViewEvent passes its triple through, null details included,
 * while any other throwable gives its class name, its message and a text naming its cause.
 */
package android.support.v4.media.session

import org.junit.Assert.assertEquals
import org.junit.Test
import webview.channel.WebViewEvent

class ChannelErrorsTest {
    @Test
    fun errorReplyIsTheTriple() {
        assertEquals(listOf("code", "text", null), ChannelErrors.wrapError(WebViewEvent("code", "text", null)))

        val other = ChannelErrors.wrapError(IllegalArgumentException("bad id", RuntimeException("cause")))
        assertEquals(listOf("IllegalArgumentException", "bad id"), other.take(2))
        assertEquals(true, (other[2] as String).contains("cause"))
    }
}
