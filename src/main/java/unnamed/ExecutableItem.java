package unnamed;

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean;

/**
 * 可执行项接口，为执行壁纸相关操作提供统一入口。
 * (Kept as a Java interface so that Kotlin callers may read execId / execVipFeatures as properties.)
 */
public interface ExecutableItem {

    /**
     * 取执行时使用的 ID。
     */
    String getExecId();

    /**
     * 取 VIP 功能标识。
     */
    int getExecVipFeatures();

    /**
     * 获取作者信息，默认返回 null。
     */
    default AuthorBean getExecAuthorPhoto() {
        return null;
    }
}
