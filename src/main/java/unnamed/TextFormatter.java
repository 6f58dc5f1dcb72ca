/*
 * Single-method contract that turns an ExoPlayer Format into a message string.
 */
package unnamed;

import com.google.android.exoplayer2.Format;

public interface TextFormatter {
    /**
     * 格式化并返回消息
     */
    String format(Format format);
}
