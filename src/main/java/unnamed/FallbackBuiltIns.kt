/*
 * Supplies one shared KotlinBuiltIns whose built-ins module is created during construction, backed
 * by a lock-based storage manager, with no platform-dependent declaration filtering.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilter
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

/**
 * A [KotlinBuiltIns] with its own storage manager that is initialized on construction.
 */
class FallbackBuiltIns private constructor() : KotlinBuiltIns(LockBasedStorageManager("FallbackBuiltIns")) {
    init {
        // The module exists before the companion hands out the instance.
        this.createBuiltInsModule(true)
    }

    override fun getPlatformDependentDeclarationFilter(): PlatformDependentDeclarationFilter.NoPlatformDependent = PlatformDependentDeclarationFilter.NoPlatformDependent.INSTANCE

    companion object {
        val instance: KotlinBuiltIns = FallbackBuiltIns()
    }
}
