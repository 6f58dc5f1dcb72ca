package unnamed;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationArgument;

import org.jetbrains.annotations.NotNull;

/**
 * 描述符解析器
 */
public interface DescriptorResolver extends JavaAnnotationArgument {

    /**
     * 解析成带类型参数类型
     *
     * @return 解析后的带类型参数类型
     */
    @NotNull TypeWithArguments resolve();

}
