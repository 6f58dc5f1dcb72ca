/*
 * Type constructor for an integer literal's value type. It has no supertypes, no type parameters
 * and no declaration descriptor, and it is not denotable. Built-ins come from the module
 * descriptor, and refining returns the same instance.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner

class IntegerValueType(
    private val value: Long,
    private val builtIns: ModuleDescriptor
) : TypeConstructor {

    /**
     * Returns a new empty list on each call.
     */
    override fun getSupertypes(): Collection<KotlinType> = arrayListOf()

    override fun getParameters(): List<TypeParameterDescriptor>
        = emptyList()

    /**
     * The held value is used only here, for display.
     */
    override fun toString(): String = "IntegerValueType($value)"

    override fun getBuiltIns(): KotlinBuiltIns = builtIns.builtIns

    override fun getDeclarationDescriptor(): Nothing? = null

    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): TypeConstructor = this

    override fun isDenotable(): Boolean = false
}
