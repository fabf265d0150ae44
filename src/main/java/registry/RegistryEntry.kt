package registry

/** One entry that a component runtime holds for the registry. */
class RegistryEntry
