/*
 * Interface that builds on Kotlin reflection's SourceElement and supplies a non-null JavaElement
 * as its render view.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement;

import org.jetbrains.annotations.NotNull;

public interface AdRenderProvider extends SourceElement {
    @NotNull
    JavaElement getRenderView();
}
