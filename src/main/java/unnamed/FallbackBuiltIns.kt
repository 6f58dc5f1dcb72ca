package unnamed

import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

/**
 * A [KotlinBuiltIns] with its own storage manager that is initialized on construction.
 */
class FallbackBuiltIns private constructor() : KotlinBuiltIns(LockBasedStorageManager("FallbackBuiltIns")) {
    init {
        this.initialize(true)
    }

    override fun getPlatformDependentDeclarationFilter(): PlatformDependentDeclarationFilter.NoPlatformDependent = PlatformDependentDeclarationFilter.NoPlatformDependent

    companion object {
        val instance: KotlinBuiltIns = FallbackBuiltIns()
    }
}
