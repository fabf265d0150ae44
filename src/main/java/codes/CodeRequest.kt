package codes

/** A request for an error code. */
class CodeRequest
