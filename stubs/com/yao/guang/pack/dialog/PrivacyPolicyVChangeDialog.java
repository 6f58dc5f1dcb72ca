// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.pack.dialog;

import android.app.Activity;

/** tells the user the privacy policy changed */
public class PrivacyPolicyVChangeDialog {
    public static void show(Activity a, String content) { PrivacyPolicyDialog.ask(a, "Privacy policy", content, null, null); }
}
