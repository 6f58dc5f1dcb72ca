package unnamed;

import org.json.JSONObject;

/**
 * Writes one step of an ad load track (AdLoadTracker) to the stats: the position's fields, the server's answer,
 * the step code and message, and the step timings.
 */
public final class AdTrackWriter {
    public static final String EVENT = "ad_load_track";

    private AdTrackWriter() {
    }

    /**
     * @param requestCost  time from the start until the request was sent
     * @param responseCost time spent on the server's answer
     * @param totalCost    time from the start until this step
     * @param steps        the steps passed so far with their times
     */
    public static void writeTrack(JSONObject position, JSONObject response, int step, String message, long requestCost,
                                  long responseCost, long totalCost, String steps) {
        JSONObject track = new JSONObject();
        try {
            if (position != null) {
                for (java.util.Iterator<String> it = position.keys(); it.hasNext(); ) {
                    String key = it.next();
                    track.put(key, position.opt(key));
                }
            }
            if (response != null) {
                track.put("response", response);
            }
            track.put("step", step);
            track.put("message", message);
            track.put("request_cost", requestCost);
            track.put("response_cost", responseCost);
            track.put("total_cost", totalCost);
            track.put("steps", steps);
        } catch (Exception ignored) {
        }
        StatsReporter.reportJson(EVENT, track);
    }
}
