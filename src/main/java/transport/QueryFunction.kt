package transport

interface QueryFunction {
    fun apply(t2: Any?): Any
}
