package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType as KotlinType2

/** Maps Kotlin types and class descriptors; the methods with bodies return null by default. */
interface TypeMapper<out T: Any> {
    fun getClassName(classDescriptor: ClassDescriptor): String?

    fun getTypeForClass(classDescriptor: ClassDescriptor): T?

    fun getFullClassName(classDescriptor: ClassDescriptor): String? = null

    fun commonSupertype(types: Collection<KotlinType2>): KotlinType2

    fun mapType(kotlinType: KotlinType2): KotlinType2? = null

    fun processType(kotlinType: KotlinType2, classDescriptor: ClassDescriptor)
}
