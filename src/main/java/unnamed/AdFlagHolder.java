/*
 * Stores a flag that can be unset, true or false, plus a tag. isEnabled reads unset as false, and
 * hasEnabledValue tells unset apart from false.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Holds an optional flag and a tag to match against.
 */
public class AdFlagHolder {

    public Boolean enabled;

    public String tag;


    public boolean isEnabled() {
        return enabled != null ? enabled : false;
    }

    public boolean hasEnabledValue() {
        return enabled != null;
    }

    public void setEnabled(boolean flag) {
        this.enabled = flag;
    }

    public boolean matchesTag(String otherTag) {
        // An empty or null argument never matches, even when tag itself is empty or null.
        if (TextUtils.isEmpty(otherTag))
            return false;

        return TextUtils.equals(tag, otherTag);
    }

    public void setTag(String value) {
        this.tag = value;
    }
}
