/*
 * Offers one stateless function that ignores its argument and ends every call with
 * UnsupportedOperationException.
 */
package app.ads

/**
 * The config server's address is kept in the code only in encrypted form, and no decoder ships with
 * this code: the address stays hidden. decrypt therefore always throws; callers catch it and send
 * the request to the undecoded text, which Volley rejects, so the config request ends in its error
 * path and the app goes on with the ad ids it already holds.
 */
object CryptoUtil {
    /**
     * JvmStatic lets Java call CryptoUtil.decrypt directly, without going through the INSTANCE
     * field.
     */
    @JvmStatic
    fun decrypt(@Suppress("UNUSED_PARAMETER") encrypted: String): String {
        throw UnsupportedOperationException("no decoder for the hidden config address")
    }
}
