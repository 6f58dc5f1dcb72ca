// Stand-in for the maker's SDK (com.yao.guang) protobuf classes of the same name, written from their callers only.
// The config answer carries the position config as JSON in its one field (read by unnamed.AdConfigConverter).
package com.yao.guang.adcore.ad.data.pb;

import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.DynamicMessage;

import java.util.Map;

import org.json.JSONObject;

public final class AdConfigProto {
    static final FileDescriptor FILE = PbMessage.file("AdConfigProto",
            "AdConfigRequest position:string sessionId:string realtimeBid:bool networkType:string operationCount:int32"
                    + " realTimeBidType:int32 preStgId:string bidSupport:bool stgType:int32 cachePrice:double"
                    + " maxBidEcpmMap:string customTagMap:string firstAdPositionType:int32 firstSessionId:string firstAdPosId:int32",
            "AdConfigResp data:string");

    public static final class AdConfigRequest extends PbMessage<AdConfigRequest> {
        AdConfigRequest(DynamicMessage m) { super(m); }

        @Override protected AdConfigRequest wrap(DynamicMessage m) { return new AdConfigRequest(m); }

        public String getPosition() { return str("position"); }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends PbMessage.Builder<AdConfigRequest> {
            Builder() { super(new AdConfigRequest(empty(FILE, "AdConfigRequest"))); }

            public Builder setPosition(String v) { set("position", v); return this; }

            public Builder setSessionId(String v) { set("sessionId", v); return this; }

            public Builder setRealtimeBid(boolean v) { set("realtimeBid", v); return this; }

            public Builder setNetworkType(String v) { set("networkType", v); return this; }

            public Builder setOperationCount(int v) { set("operationCount", v); return this; }

            public Builder setRealTimeBidType(int v) { set("realTimeBidType", v); return this; }

            public Builder setPreStgId(String v) { set("preStgId", v); return this; }

            public Builder setBidSupport(boolean v) { set("bidSupport", v); return this; }

            public Builder setStgType(int v) { set("stgType", v); return this; }

            public Builder setCachePrice(double v) { set("cachePrice", v); return this; }

            /**
             * Unlike a generated putAll on a map field, this turns the map into one JSON string
             * and replaces whatever an earlier call set.
             */
            public Builder putAllMaxBidEcpmMap(Map<String, Double> v) { set("maxBidEcpmMap", new JSONObject(v).toString()); return this; }

            public Builder putAllCustomTagMap(Map<String, String> v) { set("customTagMap", new JSONObject(v).toString()); return this; }

            public Builder setFirstAdPositionType(int v) { set("firstAdPositionType", v); return this; }

            public Builder setFirstSessionId(String v) { set("firstSessionId", v); return this; }

            public Builder setFirstAdPosId(int v) { set("firstAdPosId", v); return this; }
        }
    }

    public static final class AdConfigResp extends PbMessage<AdConfigResp> {
        AdConfigResp(DynamicMessage m) { super(m); }

        @Override protected AdConfigResp wrap(DynamicMessage m) { return new AdConfigResp(m); }

        /** the position config as JSON */
        public String getData() { return str("data"); }

        public static AdConfigResp getDefaultInstance() { return new AdConfigResp(empty(FILE, "AdConfigResp")); }
    }
}
