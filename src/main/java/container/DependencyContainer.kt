package container

/** Holds the components of a runtime. The component runtime that calls a factory hands it in. */
interface DependencyContainer {
    /** All the components of type that it holds. */
    fun <T> getAll(type: Class<T>): Set<T>
}
