/*
 * Builds the descriptor and deserialization machinery that runtime reflection needs for one class
 * loader. The only entry point is create, because the constructor is private. It keeps the
 * deserialization components and a package-part scope cache built from the same class finder.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.PackagePartScopeCache as JavaResolver
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectJavaClassFinder as ClassLoaderFinderWrapper
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClassFinder as ClassLoaderFinder
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.RuntimeErrorReporter
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.RuntimeSourceElementFactory
import kotlin.reflect.jvm.internal.impl.load.kotlin.DeserializationComponentsForJava
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationComponents as ModuleData

class KotlinReflectionContext private constructor(_module: ModuleData, _javaResolver: JavaResolver) {
    /**
     * This is a getter, so it reads moduleData on each access, and declaring it above moduleData
     * causes no initialization-order problem.
     */
    val module: ModuleDescriptor get() = moduleData.moduleDescriptor

    val moduleData = _module

    val javaResolver = _javaResolver

    companion object {
        /**
         * Creates the runtime module data for the given class loader.
         */
        fun create(classLoader: ClassLoader): KotlinReflectionContext {
            val classFinder = ClassLoaderFinder(classLoader)

            // The module is built from three finders: a Kotlin class finder over the given loader,
            // a second one over the loader that loaded kotlin.Unit, and a Java class finder over
            // the given loader. The given loader's toString is embedded in the module name.
            val result = (DeserializationComponentsForJava::Companion).get().createModuleData(
                classFinder,
                ClassLoaderFinder(Unit::class.java.classLoader),
                ClassLoaderFinderWrapper(classLoader),
                "runtime module for $classLoader",
                RuntimeErrorReporter.INSTANCE,
                RuntimeSourceElementFactory.INSTANCE
            )

            val moduleData = result.deserializationComponentsForJava.components
            val deserialization = result.deserializedDescriptorResolver
            // The cache reuses the same classFinder instance that was passed into the module data,
            // so both of them resolve Kotlin classes through the same finder.
            val javaResolver = JavaResolver(deserialization, classFinder)

            return KotlinReflectionContext(moduleData, javaResolver)
        }
    }


}
