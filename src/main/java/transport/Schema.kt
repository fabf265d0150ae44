/*
 * Many events rows may point at one transport_contexts row by context_id; extras is text, which
 * the tests fill with Base64.
 */
package transport

/** The tables that the query for transport contexts with events reads, with the columns it reads. */
object Schema {
    val CREATE_TABLES = listOf(
        "CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras TEXT)",
        "CREATE TABLE events (context_id INTEGER NOT NULL REFERENCES transport_contexts (_id))"
    )
}
