/*
 * Pairs optional qualifier info for the base with one entry per parameter.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.TypeEnhancementInfo as QualifierSet

class SignatureInfo(
         val baseInfo: QualifierSet? = null,
         val parametersInfo: List<QualifierSet?> = emptyList()
)
