package unnamed;

import java.io.Serializable;

/** Base of the small records StatsReporter.reportObject serialises to JSON and sends. */
public abstract class SerializableEvent implements Serializable {
}
