/*
 * Abstracts the lookup of decoders available for a MIME type so callers can swap the source;
 * DEFAULT forwards to ExoPlayer's MediaCodecUtil.
 */
package unnamed;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;

import java.util.List;

/**
 * Provides decoder information for different codecs {@link MediaCodecInfo}.
 */
public interface MediaCodecInfoProvider {

    /**
     * A method reference suffices because the signatures match.
     */
    MediaCodecInfoProvider DEFAULT = MediaCodecUtil::getDecoderInfos;

    List<MediaCodecInfo> getDecoderInfos(
            String mimeType, boolean secureDecodersExplicit, boolean tunnelingSupported)
            throws MediaCodecUtil.DecoderQueryException;

}
