package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 广告渲染器工厂接口
 */
public interface AdRendererFactory {

    @NonNull
    AdRenderer createRenderer(@NonNull Context context, @NonNull RefreshEvent config);
}
