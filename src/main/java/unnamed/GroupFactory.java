package unnamed;

/** One of the ad pools of AdLoaderCache3 (see AdReporter). */
public interface GroupFactory extends AdReporter {
}
