package unnamed;

import org.jetbrains.annotations.NotNull;

public interface AdRenderProvider extends AdProvider {
    @NotNull
    AdRenderView getRenderView();
}
