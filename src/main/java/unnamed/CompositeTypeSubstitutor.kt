package unnamed

import kotlin.reflect.jvm.internal.impl.types.Variance

class CompositeTypeSubstitutor private constructor(
    private val first: TypeSubstitution,
    private val second: TypeSubstitution
) : TypeSubstitution() {

    companion object {
        // An empty substitution is skipped instead of being wrapped
        @JvmStatic
        fun compose(first: TypeSubstitution, second: TypeSubstitution): TypeSubstitution {
            return if (first.isEmpty()) {
                second
            } else if (second.isEmpty()) {
                first
            } else CompositeTypeSubstitutor(first, second)

        }
    }

    override fun get(key: KotlinType): TypeProjection? {
        val projection = first.get(key)
        return projection ?: second.get(key)
    }

    override fun hasCapturedTypes(): Boolean {
        return first.hasCapturedTypes() || second.hasCapturedTypes()
    }

    override fun hasProjections(): Boolean {
        return first.hasProjections() || second.hasProjections()
    }

    override fun filterAnnotations(annotations: Annotations): Annotations {
        return second.filterAnnotations(first.filterAnnotations(annotations))
    }

    override fun substitute(topLevelType: KotlinType, position: Variance): KotlinType {
        return second.substitute(first.substitute(topLevelType, position), position)
    }

    override fun isEmpty(): Boolean {
        return false
    }
}
