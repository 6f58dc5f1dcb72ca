// Stand-in for the maker's SDK (com.yao.guang) generated protobuf class of the same name (GDT server-to-server bidding),
// written from its callers only: real protobuf messages over PbMessage (no .proto shipped).
package com.yao.guang.adsource.gdtsource.bidding.pb;

import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.DynamicMessage;
import com.yao.guang.adcore.ad.data.pb.PbMessage;
import java.util.List;

public final class GDTS2SBiddingBean {
    static final FileDescriptor FILE = PbMessage.file("gdt_s2s",
            "Req ext:Ext app:App imp:Imp* sessionId:string device:Device",
            "Ext buyerId:string wxInstalled:bool opensdkVer:string sdkInfo:string",
            "App id:string bundle:string name:string",
            "Imp bidfloorcur:string tagid:string video:Video",
            "Video h:int32 w:int32",
            "Device ua:string h:int32 w:int32 connectiontype:int32 ifa:string make:string model:string osv:string os:string devicetype:string language:string geo:Geo ext:DeviceExt",
            "Geo country:string",
            "DeviceExt oaid:string androidId:string",
            "Resp id:string bidid:string cur:string token:string nbr:string seatbid:SeatBid*",
            "SeatBid seat:string bid:Bid*",
            "Bid price:double lurl:string nurl:string id:string impid:string cid:string crid:string bundle:string h:int32 w:int32");

    private GDTS2SBiddingBean() {}

    /** the bid request: app, placement, device and the SDK's own data */
    public static final class Req extends PbMessage<Req> {
        static final Req DEFAULT = new Req(empty(FILE, "Req"));

        Req(DynamicMessage m) { super(m); }

        @Override protected Req wrap(DynamicMessage c) { return new Req(c); }

        public static Builder newBuilder() { return new Builder(DEFAULT); }

        public static final class Builder extends PbMessage.Builder<Req> {
            Builder(Req from) { super(from); }

            public Builder setExt(Ext v) { set("ext", v); return this; }

            public Builder setApp(App v) { set("app", v); return this; }

            public Builder addImp(Imp v) { addRepeatedField(getDescriptorForType().findFieldByName("imp"), v); return this; }

            public Builder setSessionId(String v) { set("sessionId", v); return this; }

            public Builder setDevice(Device v) { set("device", v); return this; }
        }
    }

    public static final class Ext extends PbMessage<Ext> {
        static final Ext DEFAULT = new Ext(empty(FILE, "Ext"));

        Ext(DynamicMessage m) { super(m); }

        @Override protected Ext wrap(DynamicMessage c) { return new Ext(c); }

        public static Builder newBuilder() { return new Builder(DEFAULT); }

        public static final class Builder extends PbMessage.Builder<Ext> {
            Builder(Ext from) { super(from); }

            public Builder setBuyerId(String v) { set("buyerId", v); return this; }

            public Builder setWxInstalled(boolean v) { set("wxInstalled", v); return this; }

            public Builder setOpensdkVer(String v) { set("opensdkVer", v); return this; }

            public Builder setSdkInfo(String v) { set("sdkInfo", v); return this; }
        }
    }

    public static final class App extends PbMessage<App> {
        static final App DEFAULT = new App(empty(FILE, "App"));

        App(DynamicMessage m) { super(m); }

        @Override protected App wrap(DynamicMessage c) { return new App(c); }

        public static Builder newBuilder() { return new Builder(DEFAULT); }

        public static final class Builder extends PbMessage.Builder<App> {
            Builder(App from) { super(from); }

            public Builder setId(String v) { set("id", v); return this; }

            public Builder setBundle(String v) { set("bundle", v); return this; }

            public Builder setName(String v) { set("name", v); return this; }
        }
    }

    public static final class Imp extends PbMessage<Imp> {
        static final Imp DEFAULT = new Imp(empty(FILE, "Imp"));

        Imp(DynamicMessage m) { super(m); }

        @Override protected Imp wrap(DynamicMessage c) { return new Imp(c); }

        public static Builder newBuilder() { return new Builder(DEFAULT); }

        public static final class Builder extends PbMessage.Builder<Imp> {
            Builder(Imp from) { super(from); }

            public Builder setBidfloorcur(String v) { set("bidfloorcur", v); return this; }

            public Builder setTagid(String v) { set("tagid", v); return this; }

            public Builder setVideo(Video v) { set("video", v); return this; }
        }
    }

    public static final class Video extends PbMessage<Video> {
        static final Video DEFAULT = new Video(empty(FILE, "Video"));

        Video(DynamicMessage m) { super(m); }

        @Override protected Video wrap(DynamicMessage c) { return new Video(c); }

        public static Builder newBuilder() { return new Builder(DEFAULT); }

        public static final class Builder extends PbMessage.Builder<Video> {
            Builder(Video from) { super(from); }

            public Builder setH(int v) { set("h", v); return this; }

            public Builder setW(int v) { set("w", v); return this; }
        }
    }

    public static final class Device extends PbMessage<Device> {
        static final Device DEFAULT = new Device(empty(FILE, "Device"));

        Device(DynamicMessage m) { super(m); }

        @Override protected Device wrap(DynamicMessage c) { return new Device(c); }

        public static Builder newBuilder() { return new Builder(DEFAULT); }

        public static final class Builder extends PbMessage.Builder<Device> {
            Builder(Device from) { super(from); }

            public Builder setUa(String v) { set("ua", v); return this; }

            public Builder setH(int v) { set("h", v); return this; }

            public Builder setW(int v) { set("w", v); return this; }

            public Builder setConnectiontype(int v) { set("connectiontype", v); return this; }

            public Builder setIfa(String v) { set("ifa", v); return this; }

            public Builder setMake(String v) { set("make", v); return this; }

            public Builder setModel(String v) { set("model", v); return this; }

            public Builder setOsv(String v) { set("osv", v); return this; }

            public Builder setOs(String v) { set("os", v); return this; }

            public Builder setDevicetype(String v) { set("devicetype", v); return this; }

            public Builder setLanguage(String v) { set("language", v); return this; }

            public Builder setGeo(Geo v) { set("geo", v); return this; }

            public Builder setExt(DeviceExt v) { set("ext", v); return this; }
        }
    }

    public static final class Geo extends PbMessage<Geo> {
        static final Geo DEFAULT = new Geo(empty(FILE, "Geo"));

        Geo(DynamicMessage m) { super(m); }

        @Override protected Geo wrap(DynamicMessage c) { return new Geo(c); }

        public static Builder newBuilder() { return new Builder(DEFAULT); }

        public static final class Builder extends PbMessage.Builder<Geo> {
            Builder(Geo from) { super(from); }

            public Builder setCountry(String v) { set("country", v); return this; }
        }
    }

    public static final class DeviceExt extends PbMessage<DeviceExt> {
        static final DeviceExt DEFAULT = new DeviceExt(empty(FILE, "DeviceExt"));

        DeviceExt(DynamicMessage m) { super(m); }

        @Override protected DeviceExt wrap(DynamicMessage c) { return new DeviceExt(c); }

        public static Builder newBuilder() { return new Builder(DEFAULT); }

        public static final class Builder extends PbMessage.Builder<DeviceExt> {
            Builder(DeviceExt from) { super(from); }

            public Builder setOaid(String v) { set("oaid", v); return this; }

            public Builder setAndroidId(String v) { set("androidId", v); return this; }
        }
    }

    /** the bid answer: seats of bids, or a no-bid reason (nbr) */
    public static final class Resp extends PbMessage<Resp> {
        static final Resp DEFAULT = new Resp(empty(FILE, "Resp"));

        Resp(DynamicMessage m) { super(m); }

        @Override protected Resp wrap(DynamicMessage c) { return new Resp(c); }

        public static Resp getDefaultInstance() { return DEFAULT; }

        public static Builder newBuilder() { return new Builder(DEFAULT); }

        public String getToken() { return str("token"); }

        public String getNbr() { return str("nbr"); }

        public List<SeatBid> getSeatbidList() { return messages("seatbid", SeatBid.DEFAULT); }

        public static final class Builder extends PbMessage.Builder<Resp> {
            Builder(Resp from) { super(from); }

            public Builder setId(String v) { set("id", v); return this; }

            public Builder setBidid(String v) { set("bidid", v); return this; }

            public Builder setCur(String v) { set("cur", v); return this; }

            public Builder setToken(String v) { set("token", v); return this; }

            public Builder setNbr(String v) { set("nbr", v); return this; }

            public Builder addSeatbid(SeatBid v) { addRepeatedField(getDescriptorForType().findFieldByName("seatbid"), v); return this; }
        }
    }

    public static final class SeatBid extends PbMessage<SeatBid> {
        static final SeatBid DEFAULT = new SeatBid(empty(FILE, "SeatBid"));

        SeatBid(DynamicMessage m) { super(m); }

        @Override protected SeatBid wrap(DynamicMessage c) { return new SeatBid(c); }

        public static Builder newBuilder() { return new Builder(DEFAULT); }

        public List<Bid> getBidList() { return messages("bid", Bid.DEFAULT); }

        public static final class Builder extends PbMessage.Builder<SeatBid> {
            Builder(SeatBid from) { super(from); }

            public Builder setSeat(String v) { set("seat", v); return this; }

            public Builder addBid(Bid v) { addRepeatedField(getDescriptorForType().findFieldByName("bid"), v); return this; }
        }
    }

    /** one bid: price (cents) and the win (nurl) and loss (lurl) notice addresses */
    public static final class Bid extends PbMessage<Bid> {
        static final Bid DEFAULT = new Bid(empty(FILE, "Bid"));

        Bid(DynamicMessage m) { super(m); }

        @Override protected Bid wrap(DynamicMessage c) { return new Bid(c); }

        public static Builder newBuilder() { return new Builder(DEFAULT); }

        public double getPrice() { return dbl("price"); }

        public String getLurl() { return str("lurl"); }

        public String getNurl() { return str("nurl"); }

        public static final class Builder extends PbMessage.Builder<Bid> {
            Builder(Bid from) { super(from); }

            public Builder setPrice(double v) { set("price", v); return this; }

            public Builder setLurl(String v) { set("lurl", v); return this; }

            public Builder setNurl(String v) { set("nurl", v); return this; }

            public Builder setId(String v) { set("id", v); return this; }

            public Builder setImpid(String v) { set("impid", v); return this; }

            public Builder setCid(String v) { set("cid", v); return this; }

            public Builder setCrid(String v) { set("crid", v); return this; }

            public Builder setBundle(String v) { set("bundle", v); return this; }

            public Builder setH(int v) { set("h", v); return this; }

            public Builder setW(int v) { set("w", v); return this; }
        }
    }
}
