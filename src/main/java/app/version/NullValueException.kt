/*
 * An open subtype of NullPointerException, so handlers catching NullPointerException also catch
 * it.
 */
package app.version

open class NullValueException : NullPointerException()
