package webview.channel

/** An error sent over a channel as the triple of code, message and details. */
class WebViewEvent(val code: String, override val message: String, val details: String?) : Throwable(message)
