/*
 * Holds one process-wide last update time, exposed as a static Java field.
 */
package app.ui

class TimestampHolder {
    companion object {
        @JvmField var lastUpdateTime: Long = 0.toLong()
    }
}
