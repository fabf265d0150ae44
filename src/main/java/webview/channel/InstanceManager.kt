/*
 * Tracks instances by Long id in four maps that addInstance fills together: the instance, weakly
 * keyed, to its id; the id to a weak reference; that reference back to the id; and the id to the
 * instance itself. close only sets a flag, after which ensureOpen throws IllegalStateException.
 */
package webview.channel

import java.lang.ref.WeakReference
import java.util.WeakHashMap

/** Keeps the instances that the channels name by id. The four maps are kept in step. */
class InstanceManager {
    val identifiers = WeakHashMap<Any, Long>()
    val references = HashMap<Long, WeakReference<Any>>()
    val trackers = HashMap<WeakReference<Any>, Long>()
    val instances = HashMap<Long, Any>()
    private var closed = false

    fun addInstance(instance: Any, id: Long) {
        val reference = WeakReference(instance)
        identifiers[instance] = id
        references[id] = reference
        trackers[reference] = id
        instances[id] = instance
    }

    /** The live instance under id, or null. */
    fun getInstance(id: Long): Any? = references[id]?.get()

    fun close() {
        closed = true
    }

    fun ensureOpen() {
        check(!closed) { "The instance manager is closed" }
    }
}
