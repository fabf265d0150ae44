/*
 * Runs one Robolectric test that drives each job of the three channel classes with inputs built by
 * hand, and prints the outcomes instead of asserting them; the tests under src/test hold the
 * expected values. The blocks run from top to bottom and share only replies, which is cleared
 * between the two instance blocks.
 */
package example

import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.view.View
import callbacks.ResponseSender
import codes.CodeRequest
import container.DependencyContainer
import contexts.TransportContext
import model.Payload
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import registry.RegistryEntry
import registry.RegistryView
import replies.MessageReply
import results.PendingResult
import transport.Schema
import webview.channel.Destroyable
import webview.channel.InstanceClearHandler
import webview.channel.InstanceManager
import webview.channel.SwitchedCallbacks
import webview.channel.WebViewClientHandler
import webview.channel.WebViewEvent

/**
 * Plays the hosts that call the three channel classes and runs each job once:
 * mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    /**
     * A null error means success and prints the value's class, such as success EmptyResult;
     * otherwise the error is read as a WebViewEvent.
     */
    private fun describe(result: PendingResult): String {
        val error = result.error as WebViewEvent? ?: return "success ${result.value!!::class.simpleName}"
        return "error ${error.code}: ${error.message}"
    }

    @Test
    fun run() {
        // The engine's reply object, and instances put in under ids.
        val replies = mutableListOf<Any?>()
        val reply = MessageReply { replies.add(it) }
        var destroyed = false
        val manager = InstanceManager()
        manager.addInstance(object : Destroyable {
            override fun destroy() {
                destroyed = true
            }
        }, 1L)
        manager.addInstance("plain", 2L)
        // Case 0 drops the listed ids: id 1's destroy runs and the reply is [null].
        InstanceClearHandler(manager, 0).onMessage(listOf(1L), reply)
        manager.close()
        // Once the manager is closed, the same call should reply an error list led by
        // IllegalStateException and leave id 2 in place, so the print shows two replies and ids
        // [2].
        InstanceClearHandler(manager, 0).onMessage(listOf(2L), reply)
        println("drop: replies $replies, destroyed $destroyed, ids left ${manager.instances.keys}")

        replies.clear()
        val fresh = InstanceManager()
        fresh.addInstance("a", 1L)
        fresh.addInstance("b", 2L)
        // Case 1 takes a null message; the tests expect a [null] reply and sizes [0, 0, 0, 0].
        InstanceClearHandler(fresh, 1).onMessage(null, reply)
        val sizes = listOf(fresh.identifiers, fresh.references, fresh.trackers, fresh.instances).map { it.size }
        println("clear: replies $replies, map sizes $sizes")

        // The caller's sender, for two cases and three reply shapes.
        val shapes = listOf(listOf<Any?>(), listOf("code", "failed", null), "not a list")
        val sent = mutableListOf<String>()
        val sender = ResponseSender { sent.add(describe(it)) }
        for (case in listOf(1, 20)) {
            for (shape in shapes) {
                // For each case, the empty list prints success EmptyResult, the triple prints
                // error code: failed, and the non-list prints an error naming the case's channel.
                WebViewClientHandler(sender, case).onMessage(shape)
            }
        }
        println("client replies: $sent")

        // The certificate reply is taken and its result dropped.
        val certificate = SwitchedCallbacks(0)
        for (shape in shapes) {
            certificate.onMessage(shape)
        }
        // The printed count is fixed text; only the lack of an exception shows that each shape was
        // taken.
        println("certificate replies: 3 taken")

        // The component runtime's container.
        val components = listOf<Any>(RegistryEntry(), RegistryEntry(), "other")
        val container = object : DependencyContainer {
            override fun <T> getAll(type: Class<T>): Set<T> = components.filterIsInstance(type).toSet()
        }
        val first = SwitchedCallbacks(0).create(container) as RegistryView
        val second = SwitchedCallbacks(0).create(container) as RegistryView
        val installations = SwitchedCallbacks(2).create(container)
        // The tests expect 2 entries, true for the shared registry, and a kind 2 result that is
        // not a RegistryView.
        println(
            "components: ${first.entries.size} entries, same registry ${first.registry === second.registry}, " +
                "kind 2 ${installations::class.simpleName}"
        )

        // By the tests, this prints FlagHolder, then TreeSet, LinkedHashSet, ArrayDeque,
        // ArrayList, ConcurrentSkipListMap, ConcurrentHashMap, TreeMap and LinkedHashMap.
        println("containers: " + (7..15).map { SwitchedCallbacks(it).createContainer()::class.simpleName })

        val encoder = SwitchedCallbacks(5)
        println("payload bytes: " + listOf(Payload("first"), Payload("second event")).map { (encoder.apply(it) as ByteArray).size })

        // The event store's database.
        val db = SQLiteDatabase.create(null)
        Schema.CREATE_TABLES.forEach(db::execSQL)
        val insert = "INSERT INTO transport_contexts (_id, backend_name, priority, extras) VALUES (?, ?, ?, ?)"
        db.execSQL(insert, arrayOf(1, "backend-a", 2, Base64.encodeToString("extra".toByteArray(), Base64.DEFAULT)))
        db.execSQL(insert, arrayOf(2, "backend-b", 0, null))
        db.execSQL(insert, arrayOf(3, "backend-c", 1, null))
        // Context 1 gets two events, context 2 gets one and context 3 gets none.
        for (contextId in listOf(1, 1, 2)) {
            db.execSQL("INSERT INTO events (context_id) VALUES (?)", arrayOf(contextId))
        }
        @Suppress("UNCHECKED_CAST")
        val contexts = SwitchedCallbacks(0).apply(db) as List<TransportContext>
        // Expected: backend-a HIGH extra and backend-b DEFAULT null, once each and in no fixed
        // order; backend-c has no events.
        println("contexts: " + contexts.map { "${it.backendName} ${it.priority} ${it.extras?.let(::String)}" })
        db.close()

        // The tests expect 403 for kind 3 and -1 for kind 0.
        println("error codes: ${SwitchedCallbacks(3).getErrorCode(CodeRequest())} ${SwitchedCallbacks(0).getErrorCode(CodeRequest())}")
        val view = View(RuntimeEnvironment.getApplication())
        view.isFocusableInTouchMode = true
        // Focus is read before and after requestFocus; the tests expect false, then true.
        val before = SwitchedCallbacks(0).isViewFocused(view)
        view.requestFocus()
        println("focus: before $before, after ${SwitchedCallbacks(0).isViewFocused(view)}")
    }
}
