/*
 * Builds a map from JVM method signatures to the qualifier info of each of their positions,
 * through a small builder DSL. A ClassBuilder fixes the class name, and addFunction runs a
 * FunctionBuilder block that records parameter and return types with optional qualifiers. build
 * then joins these into a signature string with SignatureBuildingComponents, plus a SignatureInfo
 * that addFunction stores in the outer classes map.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.JavaTypeQualifiers as Qualifier
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.TypeEnhancementInfo as QualifierSet
import kotlin.reflect.jvm.internal.impl.load.kotlin.SignatureBuildingComponents
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType

class SignatureMap {
    val classes: MutableMap<String, SignatureInfo> = mutableMapOf()

    inner class ClassBuilder(val className: String) {
        fun addFunction(name: String, block: FunctionBuilder.() -> Unit) {
            val (functionSignature, qualifiers) = FunctionBuilder(name).apply(block).build()
            // A repeated signature overwrites the earlier entry.
            classes[functionSignature] = qualifiers
        }

        inner class FunctionBuilder(val functionName: String) {
            private val parameters = mutableListOf<Pair<String, QualifierSet?>>()
            /**
             * If neither setter is called, the return type stays void ("V") with no qualifiers.
             */
            private var returnType: Pair<String, QualifierSet?> = "V" to null

            fun addParameter(type: String, vararg qualifiers: Qualifier) {
                // Qualifiers are keyed by their vararg position, so two qualifiers give keys 0 and
                // 1; passing none stores null instead of a set.
                parameters.add(
                    type to (if (qualifiers.isEmpty()) null else QualifierSet(qualifiers.withIndex().associate { it.index to it.value }))
                )
            }

            fun setReturnType(type: String, vararg qualifiers: Qualifier) {
                // Unlike addParameter, an empty vararg here still yields a set built from an empty
                // map, not null.
                returnType = type to QualifierSet(qualifiers.withIndex().associate { it.index to it.value })
            }

            fun returns(type: JvmPrimitiveType) {
                returnType = type.desc to null
            }

            fun build(): Pair<String, SignatureInfo> {
                val functionSignature = SignatureBuildingComponents.INSTANCE.signature(
                    className,
                    SignatureBuildingComponents.INSTANCE.jvmDescriptor(functionName, parameters.map { it.first }, returnType.first)
                )
                return functionSignature to SignatureInfo(
                    returnType.second,
                    parameters.map { it.second }
                )
            }
        }
    }
}
