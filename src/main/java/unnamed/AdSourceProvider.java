package unnamed;

import org.jetbrains.annotations.Nullable;

public interface AdSourceProvider extends CallableDescriptorBase {

    @Nullable
    Name getPrimarySettings();

    @Nullable
    AdQuery getSecondarySettings();

}
