/*
 * Represents a captured type as a KotlinType whose identity lives in its
 * NewCapturedTypeConstructor, along with a capture status and an optional lower type. Instances
 * are never changed in place: refine, replaceAnnotations and makeNullableAsSpecified each build a
 * new instance that carries the status, constructor and lower type over. It has no type arguments
 * and answers member lookup with an error scope.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.types.checker.NewCapturedTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus

class NewCapturedType(
    val captureStatus: CaptureStatus,
    override val constructor: NewCapturedTypeConstructor,
    val lowerType: ValueItem?,
    override val annotations: Annotations = Annotations.Companion.EMPTY,
    override val isMarkedNullable: Boolean = false,
    val isProjectionNotNull: Boolean = false,
) :
    KotlinType(), CapturedTypeMarker {
    /**
     * Refines the constructor and, when one is present, the lower type, unwrapping the refined
     * result. A null lower type stays null.
     */
    public override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): NewCapturedType {
        val status = this.captureStatus
        val refinedConstructor = this.constructor.refine(kotlinTypeRefiner)
        val refinedLowerType = if (this.lowerType == null) null else kotlinTypeRefiner.refineType(
            this.lowerType
        ).unwrap()
        val annotations = this.annotations
        val z = this.isMarkedNullable
        return NewCapturedType(status, refinedConstructor, refinedLowerType, annotations, z, false)
    }

    /**
     * Builds the type constructor from the projection and the type parameter, passing null for
     * both middle arguments. Annotations, nullability and the projection flag keep their defaults.
     */
    public constructor(
        captureStatus: CaptureStatus,
        lowerType: ValueItem?,
        projection: TypeProjection,
        typeParameter: MemberAccess
    ) :
            this(
                captureStatus, NewCapturedTypeConstructor(
                    projection,
                    null,
                    null,
                    typeParameter
                ), lowerType
            )

    public override val arguments: List<TypeProjection>
        get() = emptyList()

    public override fun replaceAnnotations(newAnnotations: Annotations): NewCapturedType {
        return NewCapturedType(
            this.captureStatus,
            this.constructor,
            this.lowerType,
            newAnnotations,
            this.isMarkedNullable,
            false
        )
    }

    public override fun makeNullableAsSpecified(newNullability: Boolean): NewCapturedType {
        return NewCapturedType(
            this.captureStatus,
            this.constructor,
            this.lowerType,
            this.annotations,
            newNullability,
            false
        )
    }

    /**
     * Member lookup is not expected on a captured type, so each access creates a new error scope
     * with this message instead of resolving members.
     */
    public override val memberScope: MemberScope
        get() {
            val scope = ErrorUtils.createErrorScope(
                "No member resolution should be done on captured type!",
                true
            )
            return scope
        }
}
