// Stand-in for an outside library's installations service, which no registry here serves. It only
// builds its component from the container it is handed.
package com.google.firebase.installations

import container.DependencyContainer

object FirebaseInstallationsRegistrar {
    fun a(container: DependencyContainer): Any = Installations(container)

    class Installations(val container: DependencyContainer)
}
