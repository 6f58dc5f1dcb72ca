package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Callbacks of the network layer; they are Volley's listeners too, so a request can hand them to Volley. */
public final class Requests {
  private Requests() {}

  public interface Config<T> extends Response.Listener<T> {
    void onSuccess(T response);

    @Override
    default void onResponse(T response) {
      onSuccess(response);
    }

    default void accept(T response) {
      onSuccess(response);
    }
  }

  public interface ErrorListener extends Response.ErrorListener {
    void onError(VolleyError error);

    @Override
    default void onErrorResponse(VolleyError error) {
      onError(error);
    }
  }
}
