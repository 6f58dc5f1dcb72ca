package unnamed;

import com.android.volley.Response;

/** A Volley request that posts a text body and hands its reply on as text (raw, so subclasses take any reply). */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BodyRequest extends com.android.volley.toolbox.JsonRequest {
  public BodyRequest(int method, String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
    super(method, url, body, listener, errorListener);
  }
}
