package unnamed

/**
* Contains information about type substitution to be made inside type alias body.
*/
public class TypeAliasExpansion private constructor(
    private val outer: TypeAliasExpansion?,
    public val descriptor: l74,
    public val arguments: List<np4>,
    private val substitution: Map<m74, np4>
) {

    public fun substitute(constructor: lp4): np4? =
        when (val v = constructor.崈嬫橣崈橣崈嬫崈橣橣()) {
            is m74 -> substitution[v]
            else -> null
        }

    fun containsDescriptor(descriptor: l74): Boolean =
        this.descriptor == descriptor || (outer?.containsDescriptor(descriptor) == true)

    public companion object {
        public fun expand(
            outer: TypeAliasExpansion?,
            typeAliasDescriptor: l74,
            arguments: List<np4>
        ): TypeAliasExpansion {
            val parameters = typeAliasDescriptor.橣灒橣嬫崈().parameters
            val substitution = parameters
                .map { it.崈嬫嬫嬫橣() }
                .zip(arguments).toMap()

            return TypeAliasExpansion(outer, typeAliasDescriptor, arguments, substitution)
        }
    }
}
