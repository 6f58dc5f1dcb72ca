/*
 * Declares a Kotlin reflection Java element that reports its visibility and whether it is
 * abstract, final or expect.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement;

import org.jetbrains.annotations.NotNull;

public interface ModifiableMember extends JavaElement {
    @NotNull
    NamedSetting getVisibility();

    public boolean isAbstract();
    public boolean isFinal();
    public boolean isExpect();
}
