/*
 * Wraps a compiler Visibility and exposes it as a DescriptorVisibility, answering the delegate,
 * the normalized form and the internal display name from the wrapped value.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities.toDescriptorVisibility
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility as NamedSetting

abstract class DelegatedDescriptor(delegate: NamedSetting) :
    DescriptorVisibility() {
    private val delegate: NamedSetting = delegate
    override fun getDelegate(): NamedSetting = delegate

    /**
     * Normalizes the wrapped Visibility, then converts the result back into a DescriptorVisibility
     * with toDescriptorVisibility, so callers never receive the raw Visibility type.
     */
    override fun normalize(): DescriptorVisibility {
        return toDescriptorVisibility(this.delegate.normalize())
    }

    override fun getInternalDisplayName(): String
        {
            return this.delegate.internalDisplayName
        }
}
