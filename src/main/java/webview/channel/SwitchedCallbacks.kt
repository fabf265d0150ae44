/*
 * Combines several unrelated callback roles in one class, where the constructor's kind picks how
 * each shared interface method behaves: building objects, creating collections, encoding bytes or
 * reading the database, and giving an error code. Callers must construct it with the kind of the
 * role they use. Methods that switch on kind fall to a default branch for any value they do not
 * list.
 */
package webview.channel

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.support.v4.media.session.ChannelErrors
import android.util.Base64
import android.view.View
import codes.CodeProvider
import codes.CodeRequest
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import components.InstanceFactory
import constructors.FlagHolder
import constructors.ObjectFactory
import container.DependencyContainer
import contexts.TransportContext
import encoding.Transformer
import failures.ResultFactory
import messaging.MessageHandler
import model.Payload
import priorities.Priorities
import registry.Registry
import registry.RegistryEntry
import registry.RegistryView
import serialization.Serializers
import transport.QueryFunction
import views.ViewCondition
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.ArrayDeque
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap

class SwitchedCallbacks(val kind: Int) :
    MessageHandler,
    ViewCondition,
    Transformer,
    CodeProvider,
    QueryFunction,
    ObjectFactory,
    InstanceFactory {

    /**
     * Builds kind 0 from a host. With that kind, create takes the registry path, apply reads the
     * database, createContainer gives a LinkedHashMap and getErrorCode gives -1.
     */
    constructor(host: ChannelHost) : this(0)

    /**
     * A list of more than one element becomes a WebViewEvent error from its first three entries. A
     * non-list becomes a channel error naming the certificate instance channel. A list of zero or
     * one element does nothing.
     */
    override fun onMessage(reply: Any?) {
        if (reply is List<*>) {
            if (reply.size > 1) {
                ResultFactory.wrapError(
                    WebViewEvent(reply[0] as String, reply[1] as String, reply[2] as String?)
                )
            }
        } else {
            ResultFactory.wrapError(
                ChannelErrors.channelError("dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance")
            )
        }
    }

    override fun create(componentContainer: DependencyContainer): Any {
        return when (kind) {
            2 -> FirebaseInstallationsRegistrar.a(componentContainer)

            else -> {
                // Every kind other than 2 gathers each RegistryEntry the container holds and pairs
                // them with the single shared Registry.
                val entries = componentContainer.getAll(RegistryEntry::class.java)
                // lazily create the shared registry with double-checked locking
                var registry = Registry.instance
                if (registry == null) {
                    synchronized(Registry::class.java) {
                        // The field is read again under the lock so that a registry set by another
                        // thread after the first check is kept, not replaced.
                        registry = Registry.instance
                        if (registry == null) {
                            registry = Registry(0)
                            Registry.instance = registry
                        }
                    }
                }
                RegistryView(entries, registry)
            }
        }
    }

    override fun isViewFocused(view: View): Boolean {
        return view.hasFocus()
    }

    /**
     * Kind 7 gives a flag holder set to true, and kinds 8 to 14 give sorted, insertion-ordered,
     * queue, list or concurrent collections.
     */
    override fun createContainer(): Any {
        return when (kind) {
            7 -> FlagHolder(true)
            8 -> TreeSet<Any>()
            9 -> LinkedHashSet<Any>()
            10 -> ArrayDeque<Any>()
            11 -> ArrayList<Any>()
            12 -> ConcurrentSkipListMap<Any, Any>()
            13 -> ConcurrentHashMap<Any, Any>()
            14 -> TreeMap<Any, Any>()
            else -> LinkedHashMap<Any, Any>()
        }
    }

    override fun apply(input: Any?): Any {
        when (kind) {
            5 -> {
                val byteArrayOutputStream = ByteArrayOutputStream()
                // An IOException is swallowed, so the result holds whatever bytes were written
                // before the failure, possibly none.
                try {
                    Serializers.encoder.encode(input as Payload, byteArrayOutputStream)
                } catch (ignored: IOException) {
                }
                return byteArrayOutputStream.toByteArray()
            }

            else -> {
                // DISTINCT collapses the join to one row per context that has any event. For
                // example, a context with three events gives three joined rows but only one
                // result.
                val cursor: Cursor = (input as SQLiteDatabase).rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOfNulls(0)
                )
                val contexts = ArrayList<Any>()
                // The finally closes the cursor whether the loop finishes or a builder call
                // throws.
                try {
                    while (cursor.moveToNext()) {
                        val builder = TransportContext.builder()
                        builder.setBackendName(cursor.getString(1))
                        builder.priority = Priorities.fromValue(cursor.getInt(2))
                        val extras = cursor.getString(3)
                        // Extras are stored as Base64 text, and a null column stays null rather
                        // than becoming an empty array.
                        builder.extras = if (extras == null) null else Base64.decode(extras, Base64.DEFAULT)
                        contexts.add(builder.build())
                    }
                    return contexts
                } finally {
                    cursor.close()
                }
            }
        }
    }

    override fun getErrorCode(desc: CodeRequest): Any {
        return when (kind) {
            // Only kind 3 has a code; every other kind reports -1.
            3 -> 403
            else -> -1
        }
    }
}
