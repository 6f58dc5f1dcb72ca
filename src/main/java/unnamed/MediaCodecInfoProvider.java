package unnamed;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.util.List;

/**
 * Provides decoder information for different codecs {@link DecoderInfo}.
 */
public interface MediaCodecInfoProvider {

    MediaCodecInfoProvider DEFAULT = MediaCodecUtil::getDecoderInfos;

    List<DecoderInfo> getDecoderInfos(
            String mimeType, boolean secureDecodersExplicit, boolean tunnelingSupported)
            throws MediaCodecUtil.DecoderQueryException;

}
