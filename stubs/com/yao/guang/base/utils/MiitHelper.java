// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.base.utils;

/** OAID lookup through MSA: the stand-in device has none, so onFailure is reported at once */
public class MiitHelper {
    public interface ReportMode {
        void onSuccess(String oaid);

        void onFailure(int code);
    }

    private final ReportMode mode;

    public MiitHelper(ReportMode mode) { this.mode = mode; }

    public void requestOaid(android.content.Context c) { if (mode != null) mode.onFailure(1008612); }
}
