/*
 * Maps a CodeRequest to an error code whose type is left open.
 */
package codes

interface CodeProvider {
    fun getErrorCode(desc: CodeRequest): Any
}
