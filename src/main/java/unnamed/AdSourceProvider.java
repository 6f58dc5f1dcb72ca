/*
 * AdSourceProvider is a JavaAnnotationArgument that adds two nullable getters: one returning a
 * Name and one returning a ClassId.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationArgument;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;

import org.jetbrains.annotations.Nullable;

public interface AdSourceProvider extends JavaAnnotationArgument {

    @Nullable
    Name getPrimarySettings();

    @Nullable
    ClassId getSecondarySettings();

}
