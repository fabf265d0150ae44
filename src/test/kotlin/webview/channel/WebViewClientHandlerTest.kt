/*
 * Feeds WebViewClientHandler a reply of each shape and inspects the PendingResult it hands the
 * sender. An empty list must arrive as a WrappedResult holding EmptyResult.instance, and a
 * three-item list as a failure that carries those items as code, message and details. Anything
 * else must arrive as an error whose message ends with the case's channel name, such as
 * onScaleChanged for case 0 and onReceivedSslError for case 14.
 */
package webview.channel

import callbacks.ResponseSender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import results.EmptyResult
import results.PendingResult
import results.WrappedResult

class WebViewClientHandlerTest {
    private val sent = mutableListOf<PendingResult>()
    private val sender = ResponseSender { sent.add(it) }

    /**
     * A success leaves the error null, which fails the cast and so fails the test.
     */
    private fun errorFor(case: Int, message: Any?): WebViewEvent {
        WebViewClientHandler(sender, case).onMessage(message)
        return sent.last().error as WebViewEvent
    }

    @Test
    fun successSendsTheEmptyResult() {
        WebViewClientHandler(sender, 3).onMessage(listOf<Any?>())

        assertTrue(sent.single() is WrappedResult)
        assertSame(EmptyResult.instance, sent.single().value)
        assertNull(sent.single().error)
    }

    @Test
    fun errorTripleIsDeliveredAsFailure() {
        val error = errorFor(3, listOf("denied", "no access", "details"))

        assertEquals(listOf("denied", "no access", "details"), listOf(error.code, error.message, error.details))
    }

    @Test
    fun wrongShapeNamesTheCaseChannelAndCasesPast13FallToTheLast() {
        assertTrue(errorFor(0, null).message.endsWith("WebViewClient.onScaleChanged"))
        assertTrue(errorFor(13, "text").message.endsWith("WebViewClient.onFormResubmission"))
        assertTrue(errorFor(14, "text").message.endsWith("WebViewClient.onReceivedSslError"))
    }
}
