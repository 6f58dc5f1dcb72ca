package unnamed;

/** The SDK's user service under the name its reporters look it up by (the record CacheTimestamp keeps). */
public class UserInfoProvider extends CacheTimestamp {
}
