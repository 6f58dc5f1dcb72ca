// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.pack.activity;

import android.app.Activity;

/** the SDK's permission explanation page; TipEvent is posted (sticky) before it opens */
public class PermissionTipActivity extends Activity {
    public static class TipEvent {}
}
