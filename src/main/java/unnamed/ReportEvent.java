package unnamed;

/** A named event with two values, reported through StatsReporter.reportObject. */
public class ReportEvent extends SerializableEvent {
    public String name;
    public String primary;
    public String secondary;
}
