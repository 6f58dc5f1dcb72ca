package unnamed;

import com.yao.guang.base.beans.UserInfo;

/** Told when the SDK's sign-in ends: the user's record, or why it failed. */
public interface LoginCallback extends ResultCallback6<UserInfo> {
}
