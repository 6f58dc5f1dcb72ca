package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 刷新状态变化监听器
 * 
 * 用于监听刷新组件的状态变化事件
 */
public interface StateChangeListener {

    /**
     * 状态变化回调
     * 
     * @param refreshLayout 刷新布局实例
     * @param oldState 旧的刷新状态
     * @param newState 新的刷新状态
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

}
