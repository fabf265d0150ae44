package webview.channel

/** The host whose channels a SwitchedCallbacks serves. */
interface ChannelHost
