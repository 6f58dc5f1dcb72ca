package unnamed;

import android.content.Context;

/** Makes the builders of ApiClient requests. */
public final class ApiFactory {
  private ApiFactory() {}

  public static ApiClient.Builder create(Context context) {
    return ApiClient.getInstance(context);
  }
}
