package encoding

interface Transformer {
    fun apply(t2: Any?): Any
}
