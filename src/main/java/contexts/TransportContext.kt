/*
 * Holds a backend name, a priority and optional extras; the Builder starts at DEFAULT priority and
 * null extras, and build throws if setBackendName was never called.
 */
package contexts

import priorities.Priorities

class TransportContext(val backendName: String, val priority: Priorities, val extras: ByteArray?) {
    class Builder {
        private var name: String? = null
        var priority: Priorities = Priorities.DEFAULT
        var extras: ByteArray? = null

        fun setBackendName(backendName: String) {
            name = backendName
        }

        fun build(): TransportContext = TransportContext(name!!, priority, extras)
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}
