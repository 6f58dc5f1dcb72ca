package unnamed

import unnamed.DescriptorVisibilityUtils.toDescriptorVisibility

abstract class DelegatedDescriptor(delegate: NamedSetting) :
    DescriptorVisibility() {
    override val delegate: NamedSetting = delegate

    override fun normalize(): DescriptorVisibility {
        return toDescriptorVisibility(this.delegate.normalize())
    }

    override val name: String
        get() {
            return this.delegate.displayName
        }
}
