package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor as ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType as KotlinType2

/**
 * Provider of methods and constructors.
 */
interface ClassMemberProvider {
    /**
     * Returns names of methods in the given class.
     */
    fun getFunctionNames(classDescriptor: ClassDescriptor): Collection<Name>

    /**
     * Provides descriptors of methods by their name.
     */
    fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<DeferredSource>

    /**
     * Returns constructors of the given class.
     */
    fun getConstructors(classDescriptor: ClassDescriptor): Collection<ConstructorDescriptor>

    /**
     * Returns properties of the given class.
     */
    fun getProperties(classDescriptor: ClassDescriptor): Collection<KotlinType2>

    /**
     * Provider that returns empty collections.
     */
    object EmptyClassMemberProvider : ClassMemberProvider {
        override fun getFunctionNames(classDescriptor: ClassDescriptor): Collection<Name> {
            return emptyList()
        }

        override fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<DeferredSource> {
            return emptyList()
        }

        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<ConstructorDescriptor> {
            return emptyList()
        }

        override fun getProperties(classDescriptor: ClassDescriptor): Collection<KotlinType2> {
            return emptyList()
        }
    }
}
