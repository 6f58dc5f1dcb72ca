package unnamed;

import android.app.Activity;

import com.yao.guang.pack.dialog.PrivacyPolicyDialog;

/**
 * The privacy-policy dialog state: after the user revoked the agreement the policy must be asked again (isPolicyRequired)
 * until the dialog has been answered; showPolicyDialog asks, and on agreement lets the start go on (callback.finish).
 */
public class PolicyDialogController {
    private static final PolicyDialogController INSTANCE = new PolicyDialogController();
    private boolean revoked, dialogShown;

    public static PolicyDialogController getInstance() { return INSTANCE; }

    public boolean isPolicyRequired() { return revoked && !dialogShown; }

    public void setRevoked(boolean revoked) { this.revoked = revoked; }

    public void setDialogShown(boolean shown) { dialogShown = shown; }

    /** whether the policy dialog must be shown again (the agreement was revoked) */
    public void requestPolicy(PolicyCallback callback) { callback.onResult(isPolicyRequired()); }

    public void showPolicyDialog(Activity activity, NavigationCallback callback) {
        dialogShown = true;
        callback.onSelect(0);
        new PrivacyPolicyDialog(activity).show(() -> {
            revoked = false;
            callback.onSelect(1);
            callback.onSuccess();
        }, () -> callback.onSelect(2));
    }
}
