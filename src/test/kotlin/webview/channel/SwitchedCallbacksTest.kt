/*
 * Checks SwitchedCallbacks through each interface it answers to, with the constructor number
 * choosing the behaviour where it matters. A certificate reply of any shape is taken; create
 * builds RegistryViews that share one Registry; createContainer and getErrorCode map kinds to
 * fixed results; kind 5 serializes a Payload; kind 0 reads contexts from SQLite and checks view
 * focus.
 */
package webview.channel

import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.view.View
import codes.CodeRequest
import constructors.FlagHolder
import container.DependencyContainer
import contexts.TransportContext
import model.Payload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import priorities.Priorities
import registry.RegistryEntry
import registry.RegistryView
import transport.Schema
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.util.ArrayDeque
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap

@RunWith(RobolectricTestRunner::class)
class SwitchedCallbacksTest {
    @Test
    fun certificateReplyOfEachShapeIsTaken() {
        for (shape in listOf(listOf<Any?>(), listOf("code", "text", null), "not a list")) {
            // There is no assertion: the test passes as long as none of the three shapes throws.
            SwitchedCallbacks(0).onMessage(shape)
        }
    }

    @Test
    fun createSharesOneRegistryOverTheContainersEntries() {
        // These are two distinct objects, since RegistryEntry keeps identity equality, so the set
        // holds both.
        val entries = setOf(RegistryEntry(), RegistryEntry())
        val container = object : DependencyContainer {
            override fun <T> getAll(type: Class<T>): Set<T> = entries.filterIsInstance(type).toSet()
        }
        val first = SwitchedCallbacks(0).create(container) as RegistryView
        // Kinds 0 and 1 both give a RegistryView over the very same Registry object, so it is
        // shared, not made per call.
        val second = SwitchedCallbacks(1).create(container) as RegistryView

        assertEquals(entries, first.entries)
        assertNotNull(first.registry)
        assertSame(first.registry, second.registry)
        assertFalse(SwitchedCallbacks(2).create(container) is RegistryView)
    }

    @Test
    fun createContainerByKind() {
        assertTrue((SwitchedCallbacks(7).createContainer() as FlagHolder).flag)
        val expected = listOf(
            TreeSet::class, LinkedHashSet::class, ArrayDeque::class, ArrayList::class,
            ConcurrentSkipListMap::class, ConcurrentHashMap::class, TreeMap::class, LinkedHashMap::class
        )
        // Kinds 8 to 15 map in order, from TreeSet up to LinkedHashMap, and each class must match
        // exactly.
        assertEquals(expected, (8..15).map { SwitchedCallbacks(it).createContainer()::class })
    }

    @Test
    fun payloadsEncodeToDecodableBytes() {
        val payloads = listOf(Payload("one"), Payload("two"))
        val bytes = payloads.map { SwitchedCallbacks(5).apply(it) as ByteArray }

        // Each array read back with ObjectInputStream must give an equal Payload, which compares
        // by content.
        assertEquals(payloads, bytes.map { ObjectInputStream(ByteArrayInputStream(it)).readObject() })
        assertNotEquals(bytes[0].toList(), bytes[1].toList())
    }

    @Test
    fun readsOnlyContextsWithEvents() {
        val db = SQLiteDatabase.create(null)
        Schema.CREATE_TABLES.forEach(db::execSQL)
        val insert = "INSERT INTO transport_contexts (_id, backend_name, priority, extras) VALUES (?, ?, ?, ?)"
        // extras is stored as Base64 text; the read must give back the bytes 7 and 8.
        db.execSQL(insert, arrayOf(1, "a", 2, Base64.encodeToString(byteArrayOf(7, 8), Base64.DEFAULT)))
        db.execSQL(insert, arrayOf(2, "b", 1, null))
        db.execSQL(insert, arrayOf(3, "c", 0, null))
        for (contextId in listOf(1, 1, 2)) {
            db.execSQL("INSERT INTO events (context_id) VALUES (?)", arrayOf(contextId))
        }

        @Suppress("UNCHECKED_CAST")
        val contexts = (SwitchedCallbacks(0).apply(db) as List<TransportContext>).sortedBy { it.backendName }
        db.close()

        // c is left out because it has no events, and a appears once despite having two.
        assertEquals(listOf("a", "b"), contexts.map { it.backendName })
        // Priorities come back by position: 2 as HIGH and 1 as LOW.
        assertEquals(listOf(Priorities.fromValue(2), Priorities.fromValue(1)), contexts.map { it.priority })
        assertEquals(listOf(7.toByte(), 8.toByte()), contexts[0].extras!!.toList())
        assertEquals(null, contexts[1].extras)
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownPriorityIsRejected() {
        // entries.size is 3, one past the last position, so fromValue must throw.
        Priorities.fromValue(Priorities.entries.size)
    }

    @Test
    fun errorCodeByKind() {
        // Kind 3 gives 403 and kind 0 gives -1.
        assertEquals(listOf(403, -1), listOf(3, 0).map { SwitchedCallbacks(it).getErrorCode(CodeRequest()) })
    }

    @Test
    fun viewFocus() {
        val view = View(RuntimeEnvironment.getApplication())
        // Making the view focusable in touch mode also makes it focusable, so requestFocus can
        // move focus to it.
        view.isFocusableInTouchMode = true
        assertFalse(SwitchedCallbacks(0).isViewFocused(view))
        view.requestFocus()
        assertTrue(SwitchedCallbacks(0).isViewFocused(view))
    }
}
