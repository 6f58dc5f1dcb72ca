package unnamed

class IntegerValueType(
    private val value: Long,
    private val builtIns: ModuleDescriptor
) : TypeConstructor {

    override val supertypes: Collection<KotlinType> = arrayListOf()

    override val parameters: List<TypeParameterDescriptor>
        get() = emptyList()

    override fun toString(): String = "IntegerValueType($value)"

    override fun getBuiltIns(): KotlinBuiltIns = builtIns.builtIns

    override fun getDeclarationDescriptor(): Nothing? = null

    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): TypeConstructor = this

    override fun isDenotable(): Boolean = false
}
