/*
 * Turns a reply to a WebView client callback into a result for the waiting sender, with caseIndex
 * picking which of fifteen callbacks the reply belongs to. Every branch follows the same rule. A
 * list of zero or one element counts as success and is sent at once as an empty wrapped result. A
 * longer list becomes a WebViewEvent error. Anything else becomes a channel error naming that
 * callback's channel. Errors go out through ReplySender.deliver rather than the direct send used
 * for success.
 */
package webview.channel

import android.support.v4.media.session.ChannelErrors
import callbacks.ResponseSender
import failures.ResultFactory
import messaging.MessageHandler
import results.EmptyResult
import results.PendingResult
import results.WrappedResult

/**
 * caseIndex is fixed for each instance, so one handler serves one callback channel. Values above
 * 13, and negative values, fall to the SSL error branch.
 */
class WebViewClientHandler(val reply: ResponseSender, val caseIndex: Int) :
    MessageHandler {
    /**
     * Each path either sends on reply directly or hands a result to ReplySender.deliver, never
     * both, and then returns.
     */
    override fun onMessage(message: Any?) {
        when (caseIndex) {
            0 -> {
                // result is assigned only on the two error paths; the success path leaves the
                // method before it is set.
                val result: PendingResult = if (message is List<*>) {
                    // Only the size is tested here, so an empty list and a one-element list both
                    // count as success, whatever the element holds.
                    if (message.size <= 1) {
                        // Success carries no value, only the shared EmptyResult instance wrapped
                        // for sending.
                        reply.send(WrappedResult(EmptyResult.instance))
                        return
                    }
                    // For example, a three-element list of strings builds a WebViewEvent from
                    // those entries in order. The first two must be strings and the third may be
                    // null, or the casts throw.
                    ResultFactory.wrapError(
                        WebViewEvent(message[0] as String, message[1] as String, message[2] as String?)
                    )
                } else {
                    // A reply that is not a list at all is reported against the onScaleChanged
                    // channel.
                    ResultFactory.wrapError(
                        ChannelErrors.channelError(
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onScaleChanged"
                        )
                    )
                }
                // Both error paths meet here, so whatever deliver does with a PendingResult
                // applies equally to event errors and channel errors.
                ReplySender.deliver(result, reply)
                return
            }

            // Follows the rules of case 0; a non-list reply is reported against the urlLoading
            // channel.
            1 -> {
                val result: PendingResult = if (message is List<*>) {
                    if (message.size <= 1) {
                        reply.send(WrappedResult(EmptyResult.instance))
                        return
                    }
                    ResultFactory.wrapError(
                        WebViewEvent(message[0] as String, message[1] as String, message[2] as String?)
                    )
                } else {
                    ResultFactory.wrapError(
                        ChannelErrors.channelError(
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.urlLoading"
                        )
                    )
                }
                ReplySender.deliver(result, reply)
                return
            }

            // Follows the same size test; a non-list reply names the doUpdateVisitedHistory
            // channel in its error.
            2 -> {
                val result: PendingResult = if (message is List<*>) {
                    // The early return here skips ReplySender.deliver entirely, so success never
                    // passes through it.
                    if (message.size <= 1) {
                        reply.send(WrappedResult(EmptyResult.instance))
                        return
                    }
                    ResultFactory.wrapError(
                        WebViewEvent(message[0] as String, message[1] as String, message[2] as String?)
                    )
                } else {
                    ResultFactory.wrapError(
                        ChannelErrors.channelError(
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory"
                        )
                    )
                }
                ReplySender.deliver(result, reply)
                return
            }

            // Follows the same rules; a non-list reply is reported against the onReceivedHttpError
            // channel.
            3 -> {
                val result: PendingResult = if (message is List<*>) {
                    if (message.size <= 1) {
                        reply.send(WrappedResult(EmptyResult.instance))
                        return
                    }
                    ResultFactory.wrapError(
                        WebViewEvent(message[0] as String, message[1] as String, message[2] as String?)
                    )
                } else {
                    ResultFactory.wrapError(
                        ChannelErrors.channelError(
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError"
                        )
                    )
                }
                ReplySender.deliver(result, reply)
                return
            }

            // Follows the same rules; only the channel named in the non-list error differs, here
            // onLoadResource.
            4 -> {
                val result: PendingResult = if (message is List<*>) {
                    if (message.size <= 1) {
                        reply.send(WrappedResult(EmptyResult.instance))
                        return
                    }
                    ResultFactory.wrapError(
                        WebViewEvent(message[0] as String, message[1] as String, message[2] as String?)
                    )
                } else {
                    ResultFactory.wrapError(
                        ChannelErrors.channelError(
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onLoadResource"
                        )
                    )
                }
                ReplySender.deliver(result, reply)
                return
            }

            // Follows the same rules; a non-list reply names the onReceivedLoginRequest channel.
            5 -> {
                val result: PendingResult = if (message is List<*>) {
                    if (message.size <= 1) {
                        reply.send(WrappedResult(EmptyResult.instance))
                        return
                    }
                    ResultFactory.wrapError(
                        WebViewEvent(message[0] as String, message[1] as String, message[2] as String?)
                    )
                } else {
                    ResultFactory.wrapError(
                        ChannelErrors.channelError(
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest"
                        )
                    )
                }
                ReplySender.deliver(result, reply)
                return
            }

            // Follows the same rules; a non-list reply is reported against the onPageStarted
            // channel.
            6 -> {
                val result: PendingResult = if (message is List<*>) {
                    if (message.size <= 1) {
                        reply.send(WrappedResult(EmptyResult.instance))
                        return
                    }
                    ResultFactory.wrapError(
                        WebViewEvent(message[0] as String, message[1] as String, message[2] as String?)
                    )
                } else {
                    ResultFactory.wrapError(
                        ChannelErrors.channelError(
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageStarted"
                        )
                    )
                }
                ReplySender.deliver(result, reply)
                return
            }

            // Follows the same rules; a non-list reply names the onReceivedClientCertRequest
            // channel.
            7 -> {
                val result: PendingResult = if (message is List<*>) {
                    if (message.size <= 1) {
                        reply.send(WrappedResult(EmptyResult.instance))
                        return
                    }
                    // As in every branch, a list of two or more elements becomes an error, never a
                    // success value.
                    ResultFactory.wrapError(
                        WebViewEvent(message[0] as String, message[1] as String, message[2] as String?)
                    )
                } else {
                    ResultFactory.wrapError(
                        ChannelErrors.channelError(
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest"
                        )
                    )
                }
                ReplySender.deliver(result, reply)
                return
            }

            // Follows the same rules; a non-list reply is reported against the requestLoading
            // channel.
            8 -> {
                val result: PendingResult = if (message is List<*>) {
                    if (message.size <= 1) {
                        reply.send(WrappedResult(EmptyResult.instance))
                        return
                    }
                    ResultFactory.wrapError(
                        WebViewEvent(message[0] as String, message[1] as String, message[2] as String?)
                    )
                } else {
                    ResultFactory.wrapError(
                        ChannelErrors.channelError(
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading"
                        )
                    )
                }
                ReplySender.deliver(result, reply)
                return
            }

            // Follows the same rules; a non-list reply names the onPageCommitVisible channel.
            9 -> {
                val result: PendingResult = if (message is List<*>) {
                    if (message.size <= 1) {
                        reply.send(WrappedResult(EmptyResult.instance))
                        return
                    }
                    ResultFactory.wrapError(
                        WebViewEvent(message[0] as String, message[1] as String, message[2] as String?)
                    )
                } else {
                    ResultFactory.wrapError(
                        ChannelErrors.channelError(
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageCommitVisible"
                        )
                    )
                }
                ReplySender.deliver(result, reply)
                return
            }

            // Follows the same rules; a non-list reply is reported against the onPageFinished
            // channel.
            10 -> {
                val result: PendingResult = if (message is List<*>) {
                    if (message.size <= 1) {
                        reply.send(WrappedResult(EmptyResult.instance))
                        return
                    }
                    ResultFactory.wrapError(
                        WebViewEvent(message[0] as String, message[1] as String, message[2] as String?)
                    )
                } else {
                    ResultFactory.wrapError(
                        ChannelErrors.channelError(
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageFinished"
                        )
                    )
                }
                ReplySender.deliver(result, reply)
                return
            }

            // Follows the same rules; a non-list reply names the onReceivedError channel.
            11 -> {
                val result: PendingResult = if (message is List<*>) {
                    if (message.size <= 1) {
                        reply.send(WrappedResult(EmptyResult.instance))
                        return
                    }
                    ResultFactory.wrapError(
                        WebViewEvent(message[0] as String, message[1] as String, message[2] as String?)
                    )
                } else {
                    ResultFactory.wrapError(
                        ChannelErrors.channelError(
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedError"
                        )
                    )
                }
                ReplySender.deliver(result, reply)
                return
            }

            // Follows the same rules; a non-list reply is reported against the
            // onReceivedHttpAuthRequest channel.
            12 -> {
                val result: PendingResult = if (message is List<*>) {
                    if (message.size <= 1) {
                        reply.send(WrappedResult(EmptyResult.instance))
                        return
                    }
                    ResultFactory.wrapError(
                        WebViewEvent(message[0] as String, message[1] as String, message[2] as String?)
                    )
                } else {
                    ResultFactory.wrapError(
                        ChannelErrors.channelError(
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest"
                        )
                    )
                }
                ReplySender.deliver(result, reply)
                return
            }

            // Follows the same rules; a non-list reply names the onFormResubmission channel.
            13 -> {
                val result: PendingResult = if (message is List<*>) {
                    if (message.size <= 1) {
                        reply.send(WrappedResult(EmptyResult.instance))
                        return
                    }
                    ResultFactory.wrapError(
                        WebViewEvent(message[0] as String, message[1] as String, message[2] as String?)
                    )
                } else {
                    ResultFactory.wrapError(
                        ChannelErrors.channelError(
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission"
                        )
                    )
                }
                ReplySender.deliver(result, reply)
                return
            }

            else -> {
                // Catch-all branch for any caseIndex not listed above, following the same size
                // rule as the numbered cases.
                val result: PendingResult = if (message is List<*>) {
                    if (message.size <= 1) {
                        reply.send(WrappedResult(EmptyResult.instance))
                        return
                    }
                    ResultFactory.wrapError(
                        WebViewEvent(message[0] as String, message[1] as String, message[2] as String?)
                    )
                } else {
                    // The non-list error here always names the onReceivedSslError channel,
                    // whichever unlisted caseIndex led to this branch.
                    ResultFactory.wrapError(
                        ChannelErrors.channelError(
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError"
                        )
                    )
                }
                // Errors from the catch-all branch are delivered in the same way as those from the
                // numbered cases.
                ReplySender.deliver(result, reply)
                return
            }
        }
    }
}
