/*
 * A versioned registry; its companion holds one shared volatile slot.
 */
package registry

class Registry(val version: Int) {
    companion object {
        /** The shared registry, null until it is first made. */
        @Volatile
        var instance: Registry? = null
    }
}
