// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/** the SDK's privacy-policy agreement: agree runs the first action, refuse the second */
public class PrivacyPolicyDialog {
    private final Activity activity;

    public PrivacyPolicyDialog(Activity activity) { this.activity = activity; }

    public void show(Runnable onAgree, Runnable onRefuse) { ask(activity, "Privacy policy", "", onAgree, onRefuse); }

    static void ask(Activity a, String title, String message, Runnable yes, Runnable no) {
        new AlertDialog.Builder(a).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> { if (yes != null) yes.run(); })
                .setNegativeButton(android.R.string.cancel, (d, w) -> { if (no != null) no.run(); })
                .show();
    }
}
