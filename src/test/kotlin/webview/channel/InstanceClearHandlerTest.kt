/*
 * Runs InstanceClearHandler on a manager that holds a Destroyable at id 1 and a plain string at id
 * 2, recording each reply and whether destroy ran. Case 0 with a one-id list must destroy and
 * remove only that instance and reply [null]; on a closed manager it must instead reply an error
 * list led by IllegalStateException and change nothing. Case 1 with a null message must empty all
 * four maps.
 */
package webview.channel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import replies.MessageReply

class InstanceClearHandlerTest {
    private val replies = mutableListOf<Any?>()
    private val reply = MessageReply { replies.add(it) }
    private var destroyed = false
    /**
     * JUnit builds a new test object for each method, so every test starts with both ids present
     * and destroyed false.
     */
    private val manager = InstanceManager().apply {
        addInstance(object : Destroyable {
            override fun destroy() {
                destroyed = true
            }
        }, 1L)
        addInstance("plain", 2L)
    }

    @Test
    fun dropDestroysAndRemovesTheInstance() {
        InstanceClearHandler(manager, 0).onMessage(listOf(1L), reply)

        assertEquals(listOf(listOf(null)), replies)
        assertTrue(destroyed)
        assertEquals(setOf(2L), manager.instances.keys)
    }

    @Test
    fun closedManagerRepliesErrorListAndKeepsTheInstance() {
        manager.close()
        InstanceClearHandler(manager, 0).onMessage(listOf(1L), reply)

        assertEquals("IllegalStateException", (replies.single() as List<*>)[0])
        assertFalse(destroyed)
        assertEquals(setOf(1L, 2L), manager.instances.keys)
    }

    @Test
    fun clearEmptiesAllFourMaps() {
        InstanceClearHandler(manager, 1).onMessage(null, reply)

        assertEquals(listOf(listOf(null)), replies)
        with(manager) { assertEquals(listOf(0, 0, 0, 0), listOf(identifiers, references, trackers, instances).map { it.size }) }
    }
}
