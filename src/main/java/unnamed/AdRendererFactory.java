/*
 * Declares one factory operation: from an Android context and a refresh layout, build and return a
 * non-null refresh header for that layout.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 广告渲染器工厂接口
 */
public interface AdRendererFactory {

    @NonNull
    RefreshHeader createRenderer(@NonNull Context context, @NonNull RefreshLayout config);
}
