package unnamed;

/** The SDK's optional service, handed out once the SDK has started (AppContext.getOptionalConfig). */
public interface OptionalService {
}
