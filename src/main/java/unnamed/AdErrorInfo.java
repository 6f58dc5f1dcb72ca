package unnamed;

/** A failed config request, reported through StatsReporter.reportObject. */
public class AdErrorInfo extends SerializableEvent {
    public String errorType;
    public String message;
}
