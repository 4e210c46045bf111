/*
 * Generic single-method interface mapping two arguments to one result, usable as a lambda.
 */
package app.callback

fun interface TwoArgCallback<A, B, R> {
    fun apply(a: A, b: B): R
}
