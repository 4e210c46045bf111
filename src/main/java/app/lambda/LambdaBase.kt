/*
 * Serializable base whose toString gives the name of the first generic interface the subclass
 * implements.
 */
package app.lambda

import java.io.Serializable
import java.util.Objects

abstract class LambdaBase<R>(arity: Int) : Serializable {
    override fun toString(): String {
        // Throws NullPointerException when ReflectionSupport.instance is null.
        Objects.requireNonNull(ReflectionSupport.instance)
        var s = javaClass.genericInterfaces[0].toString()
        // Drop the package prefix of the function interface
        if (s.startsWith("kotlin.jvm.functions.")) {
            // 21 is the length of "kotlin.jvm.functions.".
            s = s.substring(21)
        }
        return s
    }
}
