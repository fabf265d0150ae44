/*
 * A single cleanup hook that takes no arguments and returns nothing.
 */
package webview.channel

/** An instance that cleans up when the manager drops it. */
interface Destroyable {
    fun destroy()
}
