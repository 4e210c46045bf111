/*
 * Holds one shared instance, created with the companion; the private constructor prevents any
 * other from being made.
 */
package app.lambda

/**
 * The reflection helper that LambdaBase.toString requires to be present before it renders a
 * lambda's function type.
 */
class ReflectionSupport private constructor() {
    companion object {
        @JvmField
        val instance = ReflectionSupport()
    }
}
