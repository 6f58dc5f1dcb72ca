package unnamed;

/** What a web ad page (WebAdLoader.loadWebPage) reports once loaded, or its failure. */
public interface ResultCallback5 {
    void onResult(String result);

    void onFailed(String message);
}
