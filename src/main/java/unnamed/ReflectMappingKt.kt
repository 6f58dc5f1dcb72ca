/*
 * Maps between Kotlin reflection objects and their Java reflection counterparts. The
 * Kotlin-to-Java direction unwraps the internal callable or property implementation and reads the
 * JVM member behind it. The Java-to-Kotlin direction lists the candidate Kotlin members and
 * returns the first whose Java conversion equals the given member. It searches a package view
 * instead of the class only when the class's Kotlin metadata header marks it as package-level.
 */
package unnamed

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Member
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.util.Arrays
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.functions
import kotlin.reflect.jvm.internal.KPackageImpl
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.asKCallableImpl
import kotlin.reflect.jvm.internal.asKPropertyImpl
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import kotlin.reflect.*
import kotlin.reflect.javaType

/**
 * Returns null when the callable has no backing JVM member, or when that member is not a Method
 * (for example, a constructor).
 */
public fun KFunction<*>.toJavaMethod(): Method? = this.asKCallableImpl()?.caller?.member as? Method


public fun <T : Any> Constructor<T>.findKotlinConstructor(): KFunction<T>? {
    val klass = declaringClass.kotlin
    // Searches the class's Kotlin constructors in order and returns null when none converts back
    // to this exact constructor.
    return klass.constructors.firstOrNull { it.toJavaConstructor() == this }
}

public fun <T> KFunction<T>.toJavaConstructor(): Constructor<T>? = this.asKCallableImpl()?.caller?.member.let { it as? Constructor<T> }

public fun KMutableProperty<*>.toJavaSetter(): Method? = setter.toJavaMethod()

public fun KProperty<*>.toJavaField(): Field? = this.asKPropertyImpl()?.javaField

public fun Field.findKotlinProperty(): KProperty<*>? {
    // Synthetic fields return null without any search.
    if (isSynthetic) return null

    val packageContainer = findPackageContainer()
    if (packageContainer != null) {
        return packageContainer.members.filterIsInstance<KProperty<*>>().find { it.toJavaField() == this@findKotlinProperty }
    }

    val klass = declaringClass.kotlin
    return klass.memberProperties.find { it.toJavaField() == this@findKotlinProperty }
}

// Only file facades and multifile classes are backed by a Kotlin package
private fun Member.findPackageContainer(): KPackageImpl? {
    // A class without Kotlin metadata gives a null header kind, so no package container is built
    // for it.
    val headerKind = (ReflectKotlinClass::Factory).get().create(declaringClass)?.classHeader?.kind
    return if (headerKind == KotlinClassHeader.Kind.FILE_FACADE ||
        headerKind == KotlinClassHeader.Kind.MULTIFILE_CLASS ||
        headerKind == KotlinClassHeader.Kind.MULTIFILE_CLASS_PART
    ) {
        KPackageImpl(declaringClass)
    } else null
}

public fun Method.findKotlinFunction(): KFunction<*>? {
    // Package and companion lookups run only for static methods. Instance methods, and static ones
    // not found there, fall through to the declaring class's own functions.
    if (Modifier.isStatic(modifiers)) {
        findPackageContainer()?.let {
            return it.members.filterIsInstance<KFunction<*>>().find { it.toJavaMethod() == this@findKotlinFunction }
        }

        // Static methods of a companion are matched by name and signature
        declaringClass.kotlin.companionObject?.let { companion ->
            companion.functions.find {
                it.toJavaMethod()?.let { m -> m.name == name && Arrays.equals(m.parameterTypes, parameterTypes) && m.returnType == returnType } ?: false
            }?.let { return it }
        }
    }
    return declaringClass.kotlin.functions.find { it.toJavaMethod() == this }
}

public fun KProperty<*>.toJavaGetter(): Method? = getter.toJavaMethod()

@OptIn(ExperimentalStdlibApi::class)
public fun KType.toJavaType(): Type = (this as? KTypeImpl)?.javaType ?: this.javaType

public fun KFunction<*>?.discard() {}
