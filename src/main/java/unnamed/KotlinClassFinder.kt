/*
 * Class lookup that extends the metadata finder: a lookup by Java class or by class id returns a
 * parsed Kotlin binary class, raw file content, or null when nothing is found. The sealed result
 * keeps these two outcomes apart.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId as AdQuery
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.KotlinMetadataFinder

interface KotlinClassFinder : KotlinMetadataFinder {
    sealed class KotlinClassLookupResult {
        class KotlinClass(
            val kotlinJvmBinaryClass: KotlinJvmBinaryClass,
            private val bytes: ByteArray? = null
        ) : KotlinClassLookupResult()

        class FileContent protected constructor() : KotlinClassLookupResult() {
            lateinit var content: ByteArray
                private set
        }

        /**
         * Gives the binary class for a KotlinClass result and null for FileContent, so callers
         * that only handle parsed classes need no type check.
         */
        fun toKotlinJvmBinaryClass(): KotlinJvmBinaryClass? =
            (this as? KotlinClass)?.kotlinJvmBinaryClass
    }

    fun findKotlinClassOrContent(javaClass: JavaClass): KotlinClassLookupResult?
    fun findKotlinClass(classId: AdQuery): KotlinClassLookupResult?
}
