package app.version

/**
 * This class represents a version number.
 *
 * @constructor Initializes a *new* [Version] with a [major],[minor] and [patch] version.
 * @property [major] the major version component in interval [0,255].
 * @property [minor] the minor version component in interval [0,255].
 * @property [patch] the patch version component in interval [0,255].
 * @exception [IllegalArgumentException] will be thrown if at least one parameter is not in the interval [0,255].
 * */
class Version(
        val major: Int,
        val minor: Int,
        val patch: Int)
    : Comparable<Version> {
    /**
     * Stores the whole version as one [Int]. (one byte per component)
     */
    private val code: Int

    init {
        if (major !in 0..0b1111_1111
                || minor !in 0..0b1111_1111
                || patch !in 0..0b1111_1111) {
            throw IllegalArgumentException("Version components are out of range: $major.$minor.$patch")
        }

        // Packs one byte per component, so numeric order matches version order. For example,
        // 1.5.20 gives 65536 + 1280 + 20 = 66836.
        code = (major shl 16) + (minor shl 8) + patch
    }

    /**
     * This cannot overflow, because both codes lie in 0..16777215.
     */
    override fun compareTo(other: Version) = this.code - other.code

    /**
     * Equality and hashCode use only code, so they agree with compareTo.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val b = other as? Version ?: return false

        if (this.code != b.code) return false

        return true
    }

    override fun hashCode(): Int {
        return code
    }

    override fun toString() = "$major.$minor.$patch"

    companion object {
        val INITIAL = Version(1, 5, 20)
    }
}
