// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.pack.dialog;

import android.app.Activity;

/** asks whether to withdraw the privacy agreement: keep runs the first action, revoke the second */
public class RevokePrivacyPolicyDialog {
    public static void show(Activity a, Runnable onKeep, Runnable onRevoke) { PrivacyPolicyDialog.ask(a, "Privacy policy", "", onKeep, onRevoke); }
}
