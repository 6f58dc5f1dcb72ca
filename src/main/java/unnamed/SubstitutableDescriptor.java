package unnamed;

import java.util.List;

import kotlin.Pair;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 可代替描述符接口
 */
public interface SubstitutableDescriptor extends CallableMemberDescriptor {

    /**
     * 使用指定类型复制描述符
     *
     * @param dispatchReceiverType 分发接收类型（可以为null）
     * @param valueParameters      值参数描述符列表
     * @param returnType           返回类型
     * @param userDataEntry        用户数据条目（可以为null）
     * @return 使用指定类型复制的描述符
     */
    @NotNull SubstitutableDescriptor copyWithTypes(@Nullable KotlinType2 dispatchReceiverType, @NotNull List<ValueParamDescriptor> valueParameters, @NotNull KotlinType2 returnType, @Nullable Pair<UserDataHolder.UserDataKey<?>, ?> userDataEntry);

}
