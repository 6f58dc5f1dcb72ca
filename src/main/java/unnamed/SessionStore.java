package unnamed;

import com.blankj.utilcode.util.SPUtils;

/** Remembers the day of the last report (as the caller formats it), for ReportManager's day check. */
public class SessionStore {
    private static final String KEY = "last_report_date";

    private SPUtils prefs() { return SPUtils.getInstance("sdk_session"); }

    public String getLastDate() { return prefs().getString(KEY, null); }

    public void setLastDate(String date) { prefs().put(KEY, date); }
}
