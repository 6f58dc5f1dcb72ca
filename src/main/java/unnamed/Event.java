package unnamed;

/** Posted on EventBus when the app's first screen is up: SdkInitializer then starts its SDK at once instead of after a delay. */
public class Event {
}
