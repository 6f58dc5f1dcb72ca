/*
 * Pairs a default nullability qualifier with the annotation positions it applies to.
 * definitelyNotNull defaults to true only when that qualifier is NOT_NULL, unless a caller passes
 * its own value.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifierWithMigrationStatus as NullabilityInfo
import kotlin.reflect.jvm.internal.impl.load.java.AnnotationQualifierApplicabilityType
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifier

data class JavaDefaultQualifiers(
    val nullabilityQualifier: NullabilityInfo,
    val qualifierApplicabilityTypes: Collection<AnnotationQualifierApplicabilityType>,
    val definitelyNotNull: Boolean = nullabilityQualifier.qualifier == NullabilityQualifier.NOT_NULL
)
