package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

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
    @NotNull SubstitutableDescriptor copyWithTypes(@Nullable KotlinType dispatchReceiverType, @NotNull List<ValueParameterDescriptor> valueParameters, @NotNull KotlinType returnType, @Nullable Pair<CallableDescriptor.UserDataKey<?>, ?> userDataEntry);

}
