/*
 * Small helpers: a one-element immutable list and an HTTP method check.
 */
package app.http

import java.util.Collections

object RequestUtils {
    fun <T> wrapInList(t: T): List<T> {
        return Collections.singletonList(t)
    }

    fun isUnsafeMethod(method: String): Boolean {
        // The check is case-sensitive, so only exact GET and HEAD return false; "get" returns
        // true.
        return !method.equals("GET") && !method.equals("HEAD")
    }
}
