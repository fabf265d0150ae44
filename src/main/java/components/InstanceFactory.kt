/*
 * Builds one object from the components a DependencyContainer holds.
 */
package components

import container.DependencyContainer

interface InstanceFactory {
    fun create(componentContainer: DependencyContainer): Any
}
