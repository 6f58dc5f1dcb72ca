package unnamed;

public interface FlagListener {
    /**
     * 状态变化
     * @param isEnabled 是否启用
     */
    void onFlagChanged(boolean isEnabled);
}
