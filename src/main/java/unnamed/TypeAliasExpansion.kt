/*
 * Records one step of type alias expansion: the alias, the arguments it was applied to and a map
 * from its type parameters to those arguments. expand builds the map and substitute answers
 * lookups against it. The outer chain links nested expansions, so containsDescriptor can tell
 * whether an alias is already being expanded further out.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor as l74
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor as m74
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor as lp4
import kotlin.reflect.jvm.internal.impl.types.TypeProjection as np4

/**
* Contains information about type substitution to be made inside type alias body.
*/
public class TypeAliasExpansion private constructor(
    private val outer: TypeAliasExpansion?,
    public val descriptor: l74,
    public val arguments: List<np4>,
    private val substitution: Map<m74, np4>
) {

    /**
     * Only a constructor declared by a type parameter can be substituted; class constructors and
     * unmapped parameters give null.
     */
    public fun substitute(constructor: lp4): np4? =
        when (val v = constructor.getDeclarationDescriptor()) {
            is m74 -> substitution[v]
            else -> null
        }

    /**
     * Walks outward through each enclosing expansion and is true if any of them, or this one,
     * expands the given alias.
     */
    fun containsDescriptor(descriptor: l74): Boolean =
        this.descriptor == descriptor || (outer?.containsDescriptor(descriptor) == true)

    public companion object {
        public fun expand(
            outer: TypeAliasExpansion?,
            typeAliasDescriptor: l74,
            arguments: List<np4>
        ): TypeAliasExpansion {
            val parameters = typeAliasDescriptor.getTypeConstructor().parameters
            // Parameters are keyed by their original descriptor, and zip stops at the shorter
            // list; for example, 2 parameters with 3 arguments map only the first 2.
            val substitution = parameters
                .map { it.getOriginal() }
                .zip(arguments).toMap()

            return TypeAliasExpansion(outer, typeAliasDescriptor, arguments, substitution)
        }
    }
}
