/*
 * Replies are typed Any?; as a fun interface, a lambda can implement it.
 */
package replies

/** Carries a reply list back to whoever sent the message. The sending engine hands it in. */
fun interface MessageReply {
    fun reply(reply: Any?)
}
