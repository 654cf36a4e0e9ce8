/*
 * Guards that throw IllegalArgumentException; requireNonNegative returns its input so it can be
 * used inline, and it accepts zero.
 */
package checks

object Checks {
    fun requireTrue(message: String, condition: Boolean) {
        if (!condition) throw IllegalArgumentException(message)
    }

    fun requireNonNegative(value: Int): Int {
        if (value < 0) throw IllegalArgumentException("Value must be non-negative: $value")
        return value
    }
}
