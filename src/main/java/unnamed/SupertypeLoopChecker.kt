/*
 * Defines a hook that receives a type constructor's supertypes, a way to reach neighboring
 * constructors' supertypes and a loop-reporting callback, and returns the supertypes to keep;
 * NoOpLoopChecker returns superTypes unchanged and never reports.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor

interface SupertypeLoopChecker {
    fun resolveSupertypes(
        currentTypeConstructor: TypeConstructor,
        superTypes: Collection<KotlinType>,
        neighbors: (TypeConstructor) -> Iterable<KotlinType>,
        reportLoop: (KotlinType) -> Unit
    ): Collection<KotlinType>

    object NoOpLoopChecker : SupertypeLoopChecker {
        override fun resolveSupertypes(
            currentTypeConstructor: TypeConstructor,
            superTypes: Collection<KotlinType>,
            neighbors: (TypeConstructor) -> Iterable<KotlinType>,
            reportLoop: (KotlinType) -> Unit
        ): Collection<KotlinType> = superTypes
    }
}
