// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.pack.view.banner_render;

import androidx.annotation.IntDef;

@IntDef({0, 1, 2})
public @interface VideoMode {}
