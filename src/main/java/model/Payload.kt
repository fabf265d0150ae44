/*
 * Wraps one string; it is Serializable, so ObjectOutputStream can write it, and it compares equal
 * by content.
 */
package model

import java.io.Serializable

data class Payload(val content: String) : Serializable
