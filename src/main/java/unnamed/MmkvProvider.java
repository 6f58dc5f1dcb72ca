package unnamed;

/** Same store lookup as MmkvHelper, under the name PositionConfigCache and RetryTaskManager use. */
public class MmkvProvider extends MmkvHelper {
}
