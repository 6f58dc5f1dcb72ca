package unnamed;

import org.jetbrains.annotations.NotNull;

public interface DeferredSource extends Deferred {
    @Override
    @NotNull DeferredHandle<? extends DeferredSource> handle();
}
