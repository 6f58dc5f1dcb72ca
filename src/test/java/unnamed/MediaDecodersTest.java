package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Media metadata decoders, the audio event dispatcher, the contrast transformation and the bid round's places. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaDecodersTest {
    private static MetadataInputBuffer input(byte[] data) {
        MetadataInputBuffer buffer = new MetadataInputBuffer();
        buffer.data = ByteBuffer.wrap(data);
        return buffer;
    }

    @Test
    public void anEventMessageDecodesAsTheEncoderWroteIt() {
        EventMessage message = new EventMessage("urn:scheme", "1", 5000, 42, new byte[] {1, 2, 3});
        Metadata decoded = new EventMessageDecoder().decode(input(new EventMessageEncoder().serialize(message)));
        assertEquals(message, decoded.get(0));
    }

    // each bid's place is made from its price alone (no grid) and logged as it is kept
    @Test
    public void aBidRoundKeepsAPlaceForEachPrice() {
        AdConfigManager2.bindService(RuntimeEnvironment.getApplication(), AdConfig.builder().build());
        AdLoadManager2 request = new AdLoadManager2(RuntimeEnvironment.getApplication(), new AdInfo3("pos"));
        request.setPosId("pos");
        Settings2 settings = new Settings2();
        settings.setCoverInfo(request);
        settings.setAuthor("pos");
        settings.setContext(RuntimeEnvironment.getApplication());
        settings.setSnapshot(new Settings2.Snapshot());
        AdShowController chain = new AdShowController(settings);
        Map<String, Double> prices = new HashMap<>();
        prices.put("net", 1.5);
        chain.computeBidResults(prices, chain);
        assertEquals(1.5, chain.bidResults.get("net").score, 0.0);
    }
}
