/*
 * Chains two type substitutions so they act as one. A lookup tries the first and falls back to the
 * second, the two flags are OR-ed, and annotation filtering and top-level type preparation run
 * through the first and then the second. The constructor is private, so compose is the only way to
 * build one.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution
import kotlin.reflect.jvm.internal.impl.types.Variance

class CompositeTypeSubstitutor private constructor(
    private val first: TypeSubstitution,
    private val second: TypeSubstitution
) : TypeSubstitution() {

    companion object {
        // An empty substitution is skipped instead of being wrapped
        @JvmStatic
        fun compose(first: TypeSubstitution, second: TypeSubstitution): TypeSubstitution {
            // If both are empty, first is empty, so the empty second is returned and nothing is
            // wrapped.
            return if (first.isEmpty()) {
                second
            } else if (second.isEmpty()) {
                first
            } else CompositeTypeSubstitutor(first, second)

        }
    }

    /**
     * For a key that both substitutions map, the first one's projection wins.
     */
    override fun get(key: KotlinType): TypeProjection? {
        val projection = first.get(key)
        return projection ?: second.get(key)
    }

    override fun approximateCapturedTypes(): Boolean {
        return first.approximateCapturedTypes() || second.approximateCapturedTypes()
    }

    override fun approximateContravariantCapturedTypes(): Boolean {
        return first.approximateContravariantCapturedTypes() || second.approximateContravariantCapturedTypes()
    }

    override fun filterAnnotations(annotations: Annotations): Annotations {
        // The order matters: the second filter only sees what the first left.
        return second.filterAnnotations(first.filterAnnotations(annotations))
    }

    override fun prepareTopLevelType(topLevelType: KotlinType, position: Variance): KotlinType {
        return second.prepareTopLevelType(first.prepareTopLevelType(topLevelType, position), position)
    }

    /**
     * Always false, because compose builds a composite only when neither operand reports empty.
     */
    override fun isEmpty(): Boolean {
        return false
    }
}
