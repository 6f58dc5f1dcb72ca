package unnamed;

/** An ad platform as the SDK sees it (BaseServiceProvider is the base of the app's platforms). */
public interface AdPlatform {
}
