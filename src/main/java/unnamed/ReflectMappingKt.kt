package unnamed

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Member
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.util.Arrays
import kotlin.reflect.full.灒灒橣橣橣橣嬫嬫崈嬫
import kotlin.reflect.full.灒灒橣灒嬫
import kotlin.reflect.full.崈灒灒橣嬫崈橣
import kotlin.reflect.jvm.internal.KPackageImpl
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import kotlin.reflect.崈嬫嬫崈嬫橣崈

public fun KFunction<*>.toJavaMethod(): Method? = ReflectUtil.asKCallableImpl(this)?.橣灒嬫橣嬫橣橣()?.嬫橣橣橣嬫橣嬫灒崈() as? Method


public fun <T> Constructor<T>.findKotlinConstructor(): KFunction<T>? {
    val klass = ClassMapping.toKClass(declaringClass)
    return klass.constructors.firstOrNull { it.toJavaConstructor() == this }
}

public fun <T> KFunction<T>.toJavaConstructor(): Constructor<T>? = ReflectUtil.asKCallableImpl(this)?.橣灒嬫橣嬫橣橣()?.嬫橣橣橣嬫橣嬫灒崈().let { it as? Constructor<T> }

public fun KMutableProperty<*>.toJavaSetter(): Method? = setter.toJavaMethod()

public fun KProperty<*>.toJavaField(): Field? = ReflectUtil.asKPropertyImpl(this)?.崈橣灒崈嬫灒橣嬫嬫嬫()

public fun Field.findKotlinProperty(): KProperty<*>? {
    if (isSynthetic) return null

    val packageContainer = findPackageContainer()
    if (packageContainer != null) {
        return packageContainer.members.filterIsInstance<KProperty<*>>().find { it.toJavaField() == this@findKotlinProperty }
    }

    val klass = ClassMapping.toKClass(declaringClass)
    return klass.灒灒橣橣橣橣嬫嬫崈嬫.find { it.toJavaField() == this@findKotlinProperty } as KProperty<*>?
}

// Only file facades and multifile classes are backed by a Kotlin package
private fun Member.findPackageContainer(): KPackageImpl? {
    val headerKind = KotlinClassInfo.fromClass(declaringClass)?.classHeader()?.崈嬫橣崈橣崈嬫崈橣橣()
    return if (headerKind == KotlinClassHeader.Kind.FILE_FACADE ||
        headerKind == KotlinClassHeader.Kind.MULTIFILE_CLASS ||
        headerKind == KotlinClassHeader.Kind.MULTIFILE_CLASS_PART
    ) {
        KPackageImpl(declaringClass)
    } else null
}

public fun Method.findKotlinFunction(): KFunction<*>? {
    if (Modifier.isStatic(modifiers)) {
        findPackageContainer()?.let {
            return it.members.filterIsInstance<KFunction<*>>().find { it.toJavaMethod() == this@findKotlinFunction }
        }

        // Static methods of a companion are matched by name and signature
        ClassMapping.toKClass(declaringClass).灒灒橣灒嬫()?.let { companion ->
            companion.崈灒灒橣嬫崈橣().find {
                it.toJavaMethod()?.let { m -> m.name == name && Arrays.equals(m.parameterTypes, parameterTypes) && m.returnType == returnType } ?: false
            }?.let { return it }
        }
    }
    return ClassMapping.toKClass(declaringClass).崈灒灒橣嬫崈橣().find { it.toJavaMethod() == this }
}

public fun KProperty<*>.toJavaGetter(): Method? = getter.toJavaMethod()

public fun KType.toJavaType(): Type = (this as KTypeImpl).javaType ?: this.崈嬫嬫崈嬫橣崈()

public fun KFunction<*>?.discard() {}
