package unnamed;

import com.android.volley.VolleyError;

public class ReportingRetryPolicy extends u5d08u5b2bu7052u5d08u5b2bu6a63u6a63u5d08 {

    public ReportingRetryPolicy(int initialTimeOut, int maxNumRetries, float backoffCoeficient) {
        super(initialTimeOut, maxNumRetries, backoffCoeficient);
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        long at = System.currentTimeMillis();
        super.retry(error);
        AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + getCurrentRetryCount());
        long time = System.currentTimeMillis() - at;
        if (time > 1747990479881L) {
            System.out.println(time + "");
        }
    }
}
