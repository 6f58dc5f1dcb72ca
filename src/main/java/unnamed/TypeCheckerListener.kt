/*
 * Callback interface for events raised while types are checked: type alias uses, type arguments,
 * annotations and type alias expansions. NoOp implements every callback with an empty body for
 * callers that need no events.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor

interface TypeCheckerListener {
    /**
     * A singleton, so all callers that need no notifications can share it.
     */
    object NoOp : TypeCheckerListener {
        override fun onTypeAlias(typeAlias: TypeAliasDescriptor) {
        }

        override fun onTypeArgument(
            substitutor: TypeSubstitutor,
            unsubstitutedArgument: KotlinType,
            argument: KotlinType,
            typeParameter: TypeParameterDescriptor
        ) {
        }

        override fun onAnnotation(annotation: AnnotationDescriptor) {
        }

        override fun onTypeAliasExpansion(
            typeAlias: TypeAliasDescriptor,
            typeParameter: TypeParameterDescriptor?,
            substitutedArgument: KotlinType
        ) {
        }
    }

    fun onTypeAlias(typeAlias: TypeAliasDescriptor)

    /**
     * Receives the substitutor together with the argument both before and after substitution, plus
     * the type parameter it fills.
     */
    fun onTypeArgument(
        substitutor: TypeSubstitutor,
        unsubstitutedArgument: KotlinType,
        argument: KotlinType,
        typeParameter: TypeParameterDescriptor
    )

    fun onAnnotation(annotation: AnnotationDescriptor)

    /**
     * The type parameter is nullable, so an implementation must handle an expanded argument with
     * no matching parameter.
     */
    fun onTypeAliasExpansion(
        typeAlias: TypeAliasDescriptor,
        typeParameter: TypeParameterDescriptor?,
        substitutedArgument: KotlinType
    )
}
