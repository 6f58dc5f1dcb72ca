// Stand-in for the maker's SDK (com.yao.guang) generated protobuf class of the same name (CSJ server-to-server bidding),
// written from its callers only: real protobuf messages over PbMessage (no .proto shipped).
package com.yao.guang.adsource.csjsource.bidding.pb;

import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.DynamicMessage;
import com.yao.guang.adcore.ad.data.pb.PbMessage;
import java.util.List;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.ProtocolStringList;

/**
 * Unlike generated protobuf code, which keeps typed fields compiled from a .proto, this stub wraps
 * a DynamicMessage made from a field-list string and reads or sets each field by name, and its
 * list getters build a new LazyStringArrayList on every call.
 */
public final class CSJS2SBiddingBean {
    static final FileDescriptor FILE = PbMessage.file("csj_s2s",
            "Resp statusCode:int32 adm:string price:double desc:string winNoticeUrl:string* lossNoticeUrl:string*");

    private CSJS2SBiddingBean() {}

    /** the bid answer: status, the ad markup (adm), price and the win/loss notice addresses */
    public static final class Resp extends PbMessage<Resp> {
        static final Resp DEFAULT = new Resp(empty(FILE, "Resp"));

        Resp(DynamicMessage m) { super(m); }

        @Override protected Resp wrap(DynamicMessage c) { return new Resp(c); }

        public static Resp getDefaultInstance() { return DEFAULT; }

        public static Builder newBuilder() { return new Builder(DEFAULT); }

        @Override public Builder toBuilder() { return new Builder(this); }

        public int getStatusCode() { return i32("statusCode"); }

        public String getAdm() { return str("adm"); }

        public double getPrice() { return dbl("price"); }

        public String getDesc() { return str("desc"); }

        public ProtocolStringList getWinNoticeUrlList_2() { return new LazyStringArrayList(this.<String>list("winNoticeUrl")); }

        public ProtocolStringList getLossNoticeUrlList_2() { return new LazyStringArrayList(this.<String>list("lossNoticeUrl")); }

        public static final class Builder extends PbMessage.Builder<Resp> {
            Builder(Resp from) { super(from); }

            public Builder setStatusCode(int v) { set("statusCode", v); return this; }

            public Builder setAdm(String v) { set("adm", v); return this; }

            public Builder setPrice(double v) { set("price", v); return this; }

            public Builder setDesc(String v) { set("desc", v); return this; }

            public Builder addWinNoticeUrl(String v) { addRepeatedField(getDescriptorForType().findFieldByName("winNoticeUrl"), v); return this; }

            public Builder addLossNoticeUrl(String v) { addRepeatedField(getDescriptorForType().findFieldByName("lossNoticeUrl"), v); return this; }
        }
    }
}
