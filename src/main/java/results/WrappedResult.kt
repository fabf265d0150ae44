package results

/** A call that succeeded with value. */
class WrappedResult(value: Any?) : PendingResult(value, null)
