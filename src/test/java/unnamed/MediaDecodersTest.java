/*
 * Each case builds its input by hand and checks one result. Bytes from EventMessageEncoder must
 * decode back to an equal message, and a DVB application table laid out byte by byte must yield
 * one entry with its control code and joined url. A Handler-backed dispatcher must route audio
 * events to their own methods, and a bid round must score a place by its price. Both decoders
 * receive their bytes through the input helper.
 */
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
    /**
     * ByteBuffer.wrap shares the array without copying, and the buffer is left at position 0 for
     * the decoder.
     */
    private static MetadataInputBuffer input(byte[] data) {
        MetadataInputBuffer buffer = new MetadataInputBuffer();
        buffer.data = ByteBuffer.wrap(data);
        return buffer;
    }

    /**
     * Scheme, value, duration 5000, id 42 and the message bytes must all survive the round trip,
     * since the check relies on EventMessage's own equals.
     */
    @Test
    public void anEventMessageDecodesAsTheEncoderWroteIt() {
        EventMessage message = new EventMessage("urn:scheme", "1", 5000, 42, new byte[] {1, 2, 3});
        Metadata decoded = new EventMessageDecoder().decode(input(new EventMessageEncoder().serialize(message)));
        assertEquals(message, decoded.get(0));
    }

    @Test
    public void anAppInfoTableGivesTheUrlOfItsAppsDescriptors() {
        byte[] base = "http://a/".getBytes(StandardCharsets.US_ASCII);
        byte[] name = "b.html".getBytes(StandardCharsets.US_ASCII);
        // Worked sizes: the base url is 9 bytes and the name 6, so descriptors = 2 + 5 + 9 + 2 + 6
        // = 24, two descriptor headers plus their bodies. sectionLength = 9 header bytes + 9 for
        // the application entry + 24 + 4 closing bytes = 46, and the buffer adds 3 for the table
        // id and length field.
        int descriptors = 2 + 5 + base.length + 2 + name.length;
        int sectionLength = 9 + 9 + descriptors + 4;
        ByteBuffer section = ByteBuffer.allocate(3 + sectionLength);
        // The 12-bit section length is split over two bytes, its high bits ORed into 0xF0.
        section.put((byte) 0x74).put((byte) (0xF0 | sectionLength >> 8)).put((byte) sectionLength);
        section.put(new byte[] {0, 0x10, (byte) 0xC1, 0, 0, (byte) 0xF0, 0, (byte) 0xF0, (byte) (9 + descriptors)});
        // one application: organisation 1, application 1, control code 1 (autostart), its descriptors
        section.put(new byte[] {0, 0, 0, 1, 0, 1, 1, (byte) 0xF0, (byte) descriptors});
        // transport protocol over HTTP with its base url and no extension, then the application's location
        section.put(new byte[] {0x02, (byte) (5 + base.length), 0, 0x03, 0, (byte) base.length}).put(base).put((byte) 0);
        section.put(new byte[] {0x15, (byte) name.length}).put(name);
        Metadata decoded = new DvbAppInfoDecoder().decode(input(section.array()));
        assertNotNull(decoded);
        assertEquals(1, decoded.length());
        assertEquals(1, ((AppInfoTable) decoded.get(0)).controlCode);
        assertEquals("http://a/b.html", ((AppInfoTable) decoded.get(0)).url);
    }

    /**
     * The dispatcher's Handler is on the paused main looper, so the listener is checked only after
     * the looper is idled. The list must then show both events in call order.
     */
    @Test
    public void audioEnabledAndDisabledReachTheirOwnListenerMethods() {
        List<String> events = new ArrayList<>();
        MediaEventListener.EventDispatcher dispatcher = new MediaEventListener.EventDispatcher(new Handler(Looper.getMainLooper()), new MediaEventListener() {
            @Override public void onAudioEnabled(DecoderCounters counters) { events.add("enabled"); }
            @Override public void onAudioDisabled(DecoderCounters counters) { events.add("disabled"); }
        });
        dispatcher.audioEnabled(new DecoderCounters());
        dispatcher.audioDisabled(new DecoderCounters());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("enabled", "disabled"), events);
    }

    @Test
    public void contrastTransformationsEqualOnlyWithTheSameContrast() {
        assertTrue(new ContrastFilterTransformation(2f).equals(new ContrastFilterTransformation(2f)));
        assertFalse(new ContrastFilterTransformation(2f).equals(new ContrastFilterTransformation(0.5f)));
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
        // The chain passes itself as the second argument. The one price, 1.5 for "net", must come
        // back exactly as that entry's score, hence the delta of 0.
        chain.computeBidResults(prices, chain);
        assertEquals(1.5, chain.bidResults.get("net").score, 0.0);
    }
}
