package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

/**
 * 视图相关接口
 */
public final class ViewContracts {

    /**
     * Only a holder for the nested interfaces; the private constructor keeps it from being
     * instantiated.
     */
    private ViewContracts() {}

    /**
     * 横幅控制接口
     */
    public interface BannerController {

        /**
         * 初始化横幅
         * 
         * @param context 上下文
         */
        void init(Context context);

        /**
         * 获取横幅构建器
         * 
         * @return 横幅构建器实例
         */
        BannerController getBuilder();

        /**
         * 绑定横幅视图
         * 
         * @param bannerView 横幅视图组件
         */
        void bindView(View bannerView);

        /**
         * 解除横幅视图绑定
         * 
         * @param bannerView 需要解绑的视图组件
         */
        void unbindView(View bannerView);

        /**
         * 应用横幅样式
         * 
         * @param style 样式定义实例
         * @return 配置好的横幅控制器
         */
        BannerController withStyle(ViewStyle style);

        /**
         * 应用样式设置
         * 
         * @param style 新样式定义实例
         */
        void applyStyle(ViewStyle style);

        /**
         * 显示消息
         * 
         * @param message 信息资源ID
         * @param arguments 格式化参数
         */
        void showMessage(@StringRes int message, Object... arguments);

        /**
         * 设置标题
         * 
         * @param title 新标题内容
         */
        void setTitle(String title);

        /**
         * 输出消息
         * 
         * @param tag 消息内容
         * @param message 格式化参数
         */
        void logMessage(String tag, Object... message);

        /**
         * 设置横幅布局
         * 
         * @param style 布局资源ID
         */
        void setLayoutRes(@LayoutRes int style);

        /**
         * 设置过滤器
         * 
         * @param processor 文本过滤器实现
         */
        void setFilter(TextProcessor processor);

        /**
         * 启用或禁用自动轮播
         *
         * @param enabled true表示开启自动轮播
         */
        void setAutoPlay(boolean enabled);

        /**
         * 设置播放模式
         *
         * @param mode 模式标识（实现定义）
         */
        void setDisplayMode(int mode);

        /**
         * 设置视图可见性
         *
         * @param targetView 目标视图
         * @param state 可见性状态
         */
        void setViewVisibility(View targetView, int state);

        /**
         * 重置横幅状态
         */
        void reset();

        /**
         * 取消横幅显示
         */
        void cancel();

        /**
         * No contract is stated here for this getter. Nothing in this interface says whether it
         * reflects the last withStyle or applyStyle call, or whether it may return null.
         * getBuilder and withStyle return BannerController so configuration calls can be chained.
         * Whether they return the same instance is left to the implementation.
         */
        ViewStyle getStyle();

    }

    /**
     * 文本处理接口
     */
    public interface TextProcessor {

        /**
         * 内容过滤
         * 
         * @param content 原始内容
         * @return 过滤后的内容
         */
        String formatText(String content);

        /**
         * 内容验证
         *
         * @param message 待验证内容
         */
        boolean isValidText(String message);

        /**
         * 判断视图是否可见
         *
         * @param view 目标视图
         * @return true表示视图可见
         */
        boolean isViewVisible(View view);
    }

    public interface ViewStyle {

        /**
         * 获取标题颜色
         *
         * @return 标题颜色
         */
        int getTitleColor();

        /**
         * 获取副标题颜色
         *
         * @return 副标题颜色
         */
        int getSubtitleColor();

        /**
         * 获取文本颜色
         *
         * @return 颜色值
         */
        @ColorInt
        int getTextColor();

        /**
         * 统一描边宽度
         *
         * @return 描边宽度
         */
        int getStrokeWidth();

        /**
         * 颜色数组
         *
         * @return 颜色数组
         */
        int[] getGradientColors();

        /**
         * 获取行间距配置
         *
         * @return 行间距值
         */
        float getLineSpacing();

        /**
         * 获取最大显示行数
         *
         * @return 行数
         */
        int getMaxLines();

        /**
         * 获取背景drawable
         *
         * @return Drawable
         */
        Drawable getBackground();

        /**
         * 获取透明度
         *
         * @return 透明度值
         */
        float getAlpha();

        /**
         * 文本省略方式
         *
         * @return 省略策略
         */
        TextUtils.TruncateAt getEllipsize();

        /**
         * 布局对齐方式
         *
         * @return 对齐方式
         */
        int getGravity();

        /**
         * 圆角半径
         *
         * @return 圆角数值
         */
        int getCornerRadius();

        /**
         * 最小高度
         *
         * @return 最小高度数值
         */
        int getMinHeight();

        /**
         * 色调颜色
         *
         * @return 染色颜色
         */
        @ColorInt
        int getTintColor();

        /**
         * 字体设置
         *
         * @return 字体对象
         */
        Typeface getTypeface();
    }

}
