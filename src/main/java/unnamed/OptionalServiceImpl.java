package unnamed;

/** The implementation ServiceLocator finds for OptionalService. */
public class OptionalServiceImpl implements OptionalService {
}
