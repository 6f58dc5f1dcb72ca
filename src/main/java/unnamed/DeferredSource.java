/*
 * A Kotlin function descriptor whose newCopyBuilder is narrowed so that copies are built as
 * DeferredSource.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;

import org.jetbrains.annotations.NotNull;

public interface DeferredSource extends FunctionDescriptor {
    @Override
    @NotNull FunctionDescriptor.CopyBuilder<? extends DeferredSource> newCopyBuilder();
}
