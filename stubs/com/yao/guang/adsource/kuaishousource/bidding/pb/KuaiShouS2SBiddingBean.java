// Stand-in for the maker's SDK (com.yao.guang) generated protobuf class of the same name (Kuaishou server-to-server
// bidding), written from its callers only: real protobuf messages over PbMessage (no .proto shipped).
package com.yao.guang.adsource.kuaishousource.bidding.pb;

import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.DynamicMessage;
import com.yao.guang.adcore.ad.data.pb.PbMessage;
import java.util.List;

public final class KuaiShouS2SBiddingBean {
    static final FileDescriptor FILE = PbMessage.file("ks_s2s",
            "Req sdkToken:string sessionId:string adImpInfo:AdImpInfo*",
            "AdImpInfo posId:int64",
            "Resp requestId:string ksOriginResponse:KsOriginResponse",
            "KsOriginResponse result:int64 errorMsg:string llsid:int64 egid:string cookie:string impAdInfo:string extra:string adBids:AdBids*",
            "AdBids creativeId:int64 ecpm:int64 bidEcpm:int64 winNoticeUrl:string lossNoticeUrl:string");

    private KuaiShouS2SBiddingBean() {}

    /** the bid request: the SDK's token and the placements asked for */
    public static final class Req extends PbMessage<Req> {
        private static final Req DEFAULT = new Req(empty(FILE, "Req"));

        Req(DynamicMessage m) { super(m); }

        @Override protected Req wrap(DynamicMessage c) { return new Req(c); }

        public static Builder newBuilder() { return new Builder(DEFAULT); }

        public static final class Builder extends PbMessage.Builder<Req> {
            Builder(Req from) { super(from); }

            public Builder setSdkToken(String v) { set("sdkToken", v); return this; }

            public Builder setSessionId(String v) { set("sessionId", v); return this; }

            public Builder addAdImpInfo(AdImpInfo v) { addRepeatedField(getDescriptorForType().findFieldByName("adImpInfo"), v); return this; }
        }
    }

    public static final class AdImpInfo extends PbMessage<AdImpInfo> {
        private static final AdImpInfo DEFAULT = new AdImpInfo(empty(FILE, "AdImpInfo"));

        AdImpInfo(DynamicMessage m) { super(m); }

        @Override protected AdImpInfo wrap(DynamicMessage c) { return new AdImpInfo(c); }

        public static Builder newBuilder() { return new Builder(DEFAULT); }

        public static final class Builder extends PbMessage.Builder<AdImpInfo> {
            Builder(AdImpInfo from) { super(from); }

            public Builder setPosId(long v) { set("posId", v); return this; }
        }
    }

    /** the bid answer: Kuaishou's own response inside */
    public static final class Resp extends PbMessage<Resp> {
        private static final Resp DEFAULT = new Resp(empty(FILE, "Resp"));

        Resp(DynamicMessage m) { super(m); }

        @Override protected Resp wrap(DynamicMessage c) { return new Resp(c); }

        public static Resp getDefaultInstance() { return DEFAULT; }

        public static Builder newBuilder() { return new Builder(DEFAULT); }

        public KsOriginResponse getKsOriginResponse() { return message("ksOriginResponse", KsOriginResponse.DEFAULT); }

        public static final class Builder extends PbMessage.Builder<Resp> {
            Builder(Resp from) { super(from); }

            public Builder setRequestId(String v) { set("requestId", v); return this; }

            public Builder setKsOriginResponse(KsOriginResponse v) { set("ksOriginResponse", v); return this; }
        }
    }

    public static final class KsOriginResponse extends PbMessage<KsOriginResponse> {
        private static final KsOriginResponse DEFAULT = new KsOriginResponse(empty(FILE, "KsOriginResponse"));

        KsOriginResponse(DynamicMessage m) { super(m); }

        @Override protected KsOriginResponse wrap(DynamicMessage c) { return new KsOriginResponse(c); }

        public static Builder newBuilder() { return new Builder(DEFAULT); }

        @Override public Builder toBuilder() { return new Builder(this); }

        public long getResult() { return i64("result"); }

        public String getErrorMsg() { return str("errorMsg"); }

        public List<AdBids> getAdBidsList() { return messages("adBids", AdBids.DEFAULT); }

        public AdBids getAdBids(int i) { return getAdBidsList().get(i); }

        public static final class Builder extends PbMessage.Builder<KsOriginResponse> {
            Builder(KsOriginResponse from) { super(from); }

            public Builder setResult(long v) { set("result", v); return this; }

            public Builder setErrorMsg(String v) { set("errorMsg", v); return this; }

            public Builder setLlsid(long v) { set("llsid", v); return this; }

            public Builder setEgid(String v) { set("egid", v); return this; }

            public Builder setCookie(String v) { set("cookie", v); return this; }

            public Builder setImpAdInfo(String v) { set("impAdInfo", v); return this; }

            public Builder setExtra(String v) { set("extra", v); return this; }

            public Builder addAdBids(AdBids v) { addRepeatedField(getDescriptorForType().findFieldByName("adBids"), v); return this; }

            public Builder setAdBids(int i, AdBids v) { setRepeatedField(getDescriptorForType().findFieldByName("adBids"), i, v); return this; }
        }
    }

    /** one bid: its price (ecpm, cents) and the notice addresses for a win and a loss */
    public static final class AdBids extends PbMessage<AdBids> {
        private static final AdBids DEFAULT = new AdBids(empty(FILE, "AdBids"));

        AdBids(DynamicMessage m) { super(m); }

        @Override protected AdBids wrap(DynamicMessage c) { return new AdBids(c); }

        public static Builder newBuilder() { return new Builder(DEFAULT); }

        @Override public Builder toBuilder() { return new Builder(this); }

        public long getEcpm() { return i64("ecpm"); }

        public long getBidEcpm() { return i64("bidEcpm"); }

        public String getWinNoticeUrl() { return str("winNoticeUrl"); }

        public String getLossNoticeUrl() { return str("lossNoticeUrl"); }

        public static final class Builder extends PbMessage.Builder<AdBids> {
            Builder(AdBids from) { super(from); }

            public Builder setCreativeId(long v) { set("creativeId", v); return this; }

            public Builder setEcpm(long v) { set("ecpm", v); return this; }

            public Builder setBidEcpm(long v) { set("bidEcpm", v); return this; }

            public Builder setWinNoticeUrl(String v) { set("winNoticeUrl", v); return this; }

            public Builder setLossNoticeUrl(String v) { set("lossNoticeUrl", v); return this; }
        }
    }
}
