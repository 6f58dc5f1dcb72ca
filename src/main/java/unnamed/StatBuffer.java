package unnamed;

import com.yao.guang.statistics.cache.repository.Stat;

import org.json.JSONObject;

import java.util.List;

/**
 * Sends a batch that StatDispatcher took out of the stats cache to the API server; when the server does not take it,
 * the events go back into the cache for the next flush.
 */
public class StatBuffer {
    private final StatConfig config;

    public StatBuffer(StatConfig config) {
        this.config = config == null ? new StatConfig() : config;
    }

    public void add(final List<Stat> stats) {
        if (stats == null || stats.isEmpty()) return;
        JSONObject payload = StatUtils.buildUploadPayload(stats, TimeUtil.now());
        new JsonRequestSender2().post(config.uploadPath, payload, new NetRequest.NetRequestListener() {
            @Override
            public void onSuccess(JSONObject response) {
            }

            @Override
            public void onFailure2(JSONObject response) {
                onFailure(response);
            }

            @Override
            public void onFailure(JSONObject response) {
                TaskRunner.execute(() -> StatDatabase.getDao().insertStats(stats));
            }
        });
    }
}
