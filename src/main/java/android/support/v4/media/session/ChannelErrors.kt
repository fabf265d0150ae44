/*
 * Builds the list replies for failures: a WebViewEvent keeps its own triple, and any other
 * throwable is named by its class.
 */
package android.support.v4.media.session

import webview.channel.WebViewEvent

object ChannelErrors {
    /** The error reply: the triple of code, message and details. */
    fun wrapError(t: Throwable): List<Any?> {
        return if (t is WebViewEvent) {
            listOf(t.code, t.message, t.details)
        } else {
            // For example, an exception with no cause gives the third item "Cause: null".
            listOf(t.javaClass.simpleName, t.message, "Cause: " + t.cause)
        }
    }

    /** The error for a reply that did not have the shape the channel expects. */
    fun channelError(channelName: String): WebViewEvent {
        return WebViewEvent("channel-error", "Unexpected reply on channel $channelName", "")
    }
}
