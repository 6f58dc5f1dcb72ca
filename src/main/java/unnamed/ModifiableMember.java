package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ModifiableMember extends AdRenderView {
    @NotNull
    NamedSetting getVisibility();

    public boolean isAbstract();
    public boolean isFinal();
    public boolean isExpect();
}
