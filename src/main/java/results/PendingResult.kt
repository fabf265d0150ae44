package results

/** The outcome of a call: a value when error is null, else the error it failed with. */
open class PendingResult(val value: Any?, val error: Throwable?)
