// Stand-in for the maker's SDK (com.yao.guang) protobuf classes of the same name, written from their callers only:
// a strategy file and the strategy answer have the shapes of AdAutoStrategyFileProto's config and file answer.
package com.yao.guang.adcore.ad.data.pb;

import com.google.protobuf.DynamicMessage;

import java.io.IOException;
import java.io.InputStream;

public final class AdAutoStrategyProto {

    /**
     * Generated protobuf message classes are final and extend no other message. Unlike those, this
     * class is also an AdAutoStrategyConfig and has that message's fields.
     */
    public static final class AdAutoStrategy extends AdAutoStrategyFileProto.AdAutoStrategyConfig {
        AdAutoStrategy(DynamicMessage m) { super(m); }

        @Override protected AdAutoStrategy wrap(DynamicMessage m) { return new AdAutoStrategy(m); }

        public static AdAutoStrategy parseFrom(InputStream in) throws IOException {
            return (AdAutoStrategy) new AdAutoStrategy(empty(AdAutoStrategyFileProto.FILE, "AdAutoStrategyConfig"))
                    .getParserForType().parseFrom(in);
        }
    }

    public static final class AdAutoStrategyRequest extends PbMessage<AdAutoStrategyRequest> {
        AdAutoStrategyRequest(DynamicMessage m) { super(m); }

        @Override protected AdAutoStrategyRequest wrap(DynamicMessage m) { return new AdAutoStrategyRequest(m); }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends PbMessage.Builder<AdAutoStrategyRequest> {
            Builder() { super(new AdAutoStrategyRequest(empty(AdAutoStrategyFileProto.FILE, "AdAutoStrategyFileRequest"))); }
        }
    }

    public static final class AdAutoStrategyResponse extends AdAutoStrategyFileProto.AdAutoStrategyFileResponse {
        AdAutoStrategyResponse(DynamicMessage m) { super(m); }

        @Override protected AdAutoStrategyResponse wrap(DynamicMessage m) { return new AdAutoStrategyResponse(m); }

        public static AdAutoStrategyResponse getDefaultInstance() {
            return new AdAutoStrategyResponse(empty(AdAutoStrategyFileProto.FILE, "AdAutoStrategyFileResponse"));
        }
    }
}
