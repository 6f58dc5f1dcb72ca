/*
 * Two KotlinClassFinder extensions look up a class, by class id or by Java class, and convert the
 * hit to its binary-class form; a null lookup result passes straight through as null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId as AdQuery

fun KotlinClassFinder.findClassByClassId(classId: AdQuery): KotlinJvmBinaryClass? {
    return findKotlinClass(classId)?.toKotlinJvmBinaryClass()
}

fun KotlinClassFinder.findClassByJavaClass(javaClass: JavaClass): KotlinJvmBinaryClass? =
    findKotlinClassOrContent(javaClass)?.toKotlinJvmBinaryClass()
