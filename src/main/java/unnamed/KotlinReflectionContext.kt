package unnamed

class KotlinReflectionContext private constructor(_module: ModuleData, _javaResolver: JavaResolver) {
    val module: ModuleDescriptor get() = moduleData.module

    val moduleData = _module

    val javaResolver = _javaResolver

    companion object {
        /**
         * Creates the runtime module data for the given class loader.
         */
        fun create(classLoader: ClassLoader): KotlinReflectionContext {
            val classFinder = ClassLoaderFinder(classLoader)

            val result = ContextBuilder.create(
                classFinder,
                ClassLoaderFinder(Unit::class.java.classLoader),
                ClassLoaderFinderWrapper(classLoader),
                "runtime module for $classLoader",
                ReflectionSettings.DEFAULT,
                JavaSourceElementFactory
            )

            val moduleData = result.context.moduleData
            val deserialization = result.deserializedResolver
            val javaResolver = JavaResolver(deserialization, classFinder)

            return KotlinReflectionContext(moduleData, javaResolver)
        }
    }


}
