/*
 * Looks up a nullable list of TypeWithArguments for a given ClassId.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.ClassId;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdItemProvider {

    @Nullable
    List<TypeWithArguments> queryItems(@NotNull ClassId query);
}
