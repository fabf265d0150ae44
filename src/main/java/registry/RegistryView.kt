package registry

/** The registry entries of one container beside the shared registry. */
class RegistryView(val entries: Set<RegistryEntry>, val registry: Registry?)
