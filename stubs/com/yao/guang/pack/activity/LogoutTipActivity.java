// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.pack.activity;

import android.app.Activity;
import android.content.Intent;

/** the SDK's "account cancelled" notice page */
public class LogoutTipActivity extends Activity {
    public static void start(Activity a) { a.startActivity(new Intent(a, LogoutTipActivity.class)); }
}
