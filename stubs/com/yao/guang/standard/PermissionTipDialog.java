// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.standard;

import android.app.Activity;
import android.app.AlertDialog;

/** explains a permission; "go" runs the first action, "cancel" the second */
public class PermissionTipDialog {
    private final Activity activity;

    public PermissionTipDialog(Activity activity) { this.activity = activity; }

    public void show(String title, String message, Runnable onGo, Runnable onCancel) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> { if (onGo != null) onGo.run(); })
                .setNegativeButton(android.R.string.cancel, (d, w) -> { if (onCancel != null) onCancel.run(); })
                .show();
    }
}
