/*
 * Abstract base whose subclasses each decide whether they can handle a given AdTask.
 */
package unnamed;

public abstract class AdHandler {

    public abstract boolean canHandle(AdTask adTask);
}
