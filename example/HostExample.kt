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
    private fun describe(result: PendingResult): String {
        val error = result.error as WebViewEvent? ?: return "success ${result.value!!::class.simpleName}"
        return "error ${error.code}: ${error.message}"
    }

    @Test
    fun run() {
        // J1, J2: the engine's reply object, and instances put in under ids.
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
        InstanceClearHandler(manager, 0).onMessage(listOf(1L), reply)
        manager.close()
        InstanceClearHandler(manager, 0).onMessage(listOf(2L), reply)
        println("J1 drop: replies $replies, destroyed $destroyed, ids left ${manager.instances.keys}")

        replies.clear()
        val fresh = InstanceManager()
        fresh.addInstance("a", 1L)
        fresh.addInstance("b", 2L)
        InstanceClearHandler(fresh, 1).onMessage(null, reply)
        val sizes = listOf(fresh.identifiers, fresh.references, fresh.trackers, fresh.instances).map { it.size }
        println("J2 clear: replies $replies, map sizes $sizes")

        // J3: the caller's sender, for two cases and three reply shapes.
        val shapes = listOf(listOf<Any?>(), listOf("code", "failed", null), "not a list")
        val sent = mutableListOf<String>()
        val sender = ResponseSender { sent.add(describe(it)) }
        for (case in listOf(1, 20)) {
            for (shape in shapes) {
                WebViewClientHandler(sender, case).onMessage(shape)
            }
        }
        println("J3 client replies: $sent")

        // J4: the certificate reply is taken and its result dropped.
        val certificate = SwitchedCallbacks(0)
        for (shape in shapes) {
            certificate.onMessage(shape)
        }
        println("J4 certificate replies: 3 taken")

        // J5: the component runtime's container.
        val components = listOf<Any>(RegistryEntry(), RegistryEntry(), "other")
        val container = object : DependencyContainer {
            override fun <T> getAll(type: Class<T>): Set<T> = components.filterIsInstance(type).toSet()
        }
        val first = SwitchedCallbacks(0).create(container) as RegistryView
        val second = SwitchedCallbacks(0).create(container) as RegistryView
        val installations = SwitchedCallbacks(2).create(container)
        println(
            "J5 components: ${first.entries.size} entries, same registry ${first.registry === second.registry}, " +
                "kind 2 ${installations::class.simpleName}"
        )

        // J6
        println("J6 containers: " + (7..15).map { SwitchedCallbacks(it).createContainer()::class.simpleName })

        // J7
        val encoder = SwitchedCallbacks(5)
        println("J7 payload bytes: " + listOf(Payload("first"), Payload("second event")).map { (encoder.apply(it) as ByteArray).size })

        // J8: the event store's database.
        val db = SQLiteDatabase.create(null)
        Schema.CREATE_TABLES.forEach(db::execSQL)
        val insert = "INSERT INTO transport_contexts (_id, backend_name, priority, extras) VALUES (?, ?, ?, ?)"
        db.execSQL(insert, arrayOf(1, "backend-a", 2, Base64.encodeToString("extra".toByteArray(), 0)))
        db.execSQL(insert, arrayOf(2, "backend-b", 0, null))
        db.execSQL(insert, arrayOf(3, "backend-c", 1, null))
        for (contextId in listOf(1, 1, 2)) {
            db.execSQL("INSERT INTO events (context_id) VALUES (?)", arrayOf(contextId))
        }
        @Suppress("UNCHECKED_CAST")
        val contexts = SwitchedCallbacks(0).apply(db) as List<TransportContext>
        println("J8 contexts: " + contexts.map { "${it.backendName} ${it.priority} ${it.extras?.let(::String)}" })
        db.close()

        // J9, J10
        println("J9 error codes: ${SwitchedCallbacks(3).getErrorCode(CodeRequest())} ${SwitchedCallbacks(0).getErrorCode(CodeRequest())}")
        val view = View(RuntimeEnvironment.getApplication())
        view.isFocusableInTouchMode = true
        val before = SwitchedCallbacks(0).isViewFocused(view)
        view.requestFocus()
        println("J10 focus: before $before, after ${SwitchedCallbacks(0).isViewFocused(view)}")
    }
}
