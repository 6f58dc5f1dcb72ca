/*
 * Immutable set of nullability and mutability flags, with optional replacement qualifiers for type
 * arguments chosen by variance. getBoundFor picks the replacement for a variance and falls back to
 * the receiver; makeNotNull copies the set with the not-null flag on. The companion holds preset
 * combinations.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.Variance

class TypeQualifiers(
    val isMutable: Boolean = true,
    val isNotNull: Boolean = true,
    val isReadOnly: Boolean = false,
    private val isAnnotated: Boolean = false,
    private val isFlexible: Boolean = false,
    private val defaultBound: TypeQualifiers? = null,
    val isNullabilityWarning: Boolean = true,
    private val inBound: TypeQualifiers? = defaultBound,
    private val invariantBound: TypeQualifiers? = defaultBound,
    val isTypeEnhanced: Boolean = false
) {
    companion object {
        /**
         * Presets that pass defaultBound refer to DEFAULT or NOT_NULL, which must stay declared
         * above them; otherwise those references would read null during companion initialization.
         */
        @JvmField
        val DEFAULT: TypeQualifiers = TypeQualifiers()
        @JvmField
        val NOT_NULL: TypeQualifiers = TypeQualifiers(isTypeEnhanced = true)
        /**
         * Built with the same arguments as DEFAULT but a separate instance; with no equals
         * override, the two compare equal only by reference.
         */
        @JvmField
        val MUTABLE: TypeQualifiers = TypeQualifiers()
        @JvmField
        val DEFAULT_WITH_PARENT: TypeQualifiers = TypeQualifiers(
            isMutable = false, isNotNull = false, defaultBound = DEFAULT
        )
        @JvmField
        val NOT_NULL_WITH_PARENT: TypeQualifiers = TypeQualifiers(
            isMutable = false, isNotNull = false, defaultBound = NOT_NULL, isTypeEnhanced = true
        )
        @JvmField
        val MUTABLE_WITH_PARENT: TypeQualifiers = TypeQualifiers(
            isMutable = false, defaultBound = DEFAULT
        )
        @JvmField
        val ENHANCED: TypeQualifiers = TypeQualifiers(
            isAnnotated = true, defaultBound = DEFAULT
        )
        @JvmField
        val ENHANCED_WITH_PARENT: TypeQualifiers = TypeQualifiers(
            isAnnotated = true, defaultBound = DEFAULT, isNullabilityWarning = false
        )
        @JvmField
        val READ_ONLY_FLAGGED: TypeQualifiers = TypeQualifiers(
            isMutable = false, isNotNull = false, isReadOnly = true, defaultBound = DEFAULT
        )
    }

    fun getBoundFor(effectiveVariance: Variance, checkReadOnly: Boolean): TypeQualifiers {
        // When checkReadOnly is set and this set is read-only, no bound is chosen and the receiver
        // is returned.
        if (!checkReadOnly || !this.isReadOnly) {
            // IN_VARIANCE uses inBound, INVARIANT uses invariantBound, and any other variance uses
            // defaultBound. For example, ENHANCED with INVARIANT returns DEFAULT, while DEFAULT
            // has no bounds and returns itself.
            val variantTypeArg = when (effectiveVariance) {
                Variance.IN_VARIANCE -> inBound
                Variance.INVARIANT -> invariantBound
                else -> defaultBound
            }
            if (variantTypeArg != null) {
                return variantTypeArg
            }
        }
        return this
    }

    fun makeNotNull(): TypeQualifiers {
        // All other fields are copied, but isTypeEnhanced is reset to false, so
        // NOT_NULL.makeNotNull() loses its enhanced flag.
        return TypeQualifiers(
            isMutable, isNotNull = true, isReadOnly, isAnnotated, isFlexible, defaultBound,
            isNullabilityWarning, inBound, invariantBound, isTypeEnhanced = false
        )
    }
}
