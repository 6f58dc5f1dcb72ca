package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface MessageLiteMarker extends GeneratedMessageLite.u7052u5d08u7052u5d08u6a63u7052u6a63 {
}
