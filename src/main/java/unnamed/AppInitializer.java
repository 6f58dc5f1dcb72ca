package unnamed;

import android.app.Application;

/**
 * 执行初始化的接口
 */
public interface AppInitializer {

    /**
     * 执行初始化的方法
     *
     * @param context 上下文
     */
    public void initialize(Application context);
}
