package webview.channel

object CallbackState {
    /** What a finished reply callback yields. */
    val value = Unit
}
