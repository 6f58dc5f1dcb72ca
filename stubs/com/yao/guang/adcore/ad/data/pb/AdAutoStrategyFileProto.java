// Stand-in for the maker's SDK (com.yao.guang) protobuf classes of the same name, written from their callers only.
package com.yao.guang.adcore.ad.data.pb;

import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.DynamicMessage;

import java.util.List;

public final class AdAutoStrategyFileProto {
    static final FileDescriptor FILE = PbMessage.file("AdAutoStrategyFileProto",
            "AdAutoStrategyFileRequest",
            "AdAutoStrategyFileResponse flash:AdAutoStrategyConfig* addr:AutoStrategyAddress*",
            "AdAutoStrategyConfig autoStrategyId:string adPositionType:int32 adAutoStrategyTables:AdAutoStrategyGroup*",
            "AutoStrategyAddress autoStrategyId:string adPositionType:int32 url:string",
            "AdAutoStrategyGroup abscissa:int32 bidPriceHigh:double bidPriceLow:double adPlatforms:string* autoStrategyDetails:AdAutoStrategyItem*",
            "AdAutoStrategyItem ecpmGapHigh:double ecpmGapLow:double ordinate:int32 probability:double");

    public static final class AdAutoStrategyFileRequest extends PbMessage<AdAutoStrategyFileRequest> {
        AdAutoStrategyFileRequest(DynamicMessage m) { super(m); }

        @Override protected AdAutoStrategyFileRequest wrap(DynamicMessage m) { return new AdAutoStrategyFileRequest(m); }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends PbMessage.Builder<AdAutoStrategyFileRequest> {
            Builder() { super(new AdAutoStrategyFileRequest(empty(FILE, "AdAutoStrategyFileRequest"))); }
        }
    }

    public static class AdAutoStrategyFileResponse extends PbMessage<AdAutoStrategyFileResponse> {
        AdAutoStrategyFileResponse(DynamicMessage m) { super(m); }

        @Override protected AdAutoStrategyFileResponse wrap(DynamicMessage m) { return new AdAutoStrategyFileResponse(m); }

        /**
         * Each call wraps a new empty message. Generated protobuf code instead returns one shared
         * default instance, so any code comparing default instances by identity finds them
         * different here.
         */
        public static AdAutoStrategyFileResponse getDefaultInstance() {
            return new AdAutoStrategyFileResponse(empty(FILE, "AdAutoStrategyFileResponse"));
        }

        public List<AdAutoStrategyConfig> getFlashList() { return messages("flash", new AdAutoStrategyConfig(empty(FILE, "AdAutoStrategyConfig"))); }

        public List<AutoStrategyAddress> getAddrList() { return messages("addr", new AutoStrategyAddress(empty(FILE, "AutoStrategyAddress"))); }
    }

    public static class AdAutoStrategyConfig extends PbMessage<AdAutoStrategyConfig> {
        AdAutoStrategyConfig(DynamicMessage m) { super(m); }

        @Override protected AdAutoStrategyConfig wrap(DynamicMessage m) { return new AdAutoStrategyConfig(m); }

        public String getAutoStrategyId() { return str("autoStrategyId"); }

        public int getAdPositionType() { return i32("adPositionType"); }

        public List<AdAutoStrategyGroup> getAdAutoStrategyTablesList() {
            return messages("adAutoStrategyTables", new AdAutoStrategyGroup(empty(FILE, "AdAutoStrategyGroup")));
        }
    }

    public static final class AutoStrategyAddress extends PbMessage<AutoStrategyAddress> {
        AutoStrategyAddress(DynamicMessage m) { super(m); }

        @Override protected AutoStrategyAddress wrap(DynamicMessage m) { return new AutoStrategyAddress(m); }

        public String getAutoStrategyId() { return str("autoStrategyId"); }

        public int getAdPositionType() { return i32("adPositionType"); }

        public String getUrl() { return str("url"); }
    }

    public static final class AdAutoStrategyGroup extends PbMessage<AdAutoStrategyGroup> {
        AdAutoStrategyGroup(DynamicMessage m) { super(m); }

        @Override protected AdAutoStrategyGroup wrap(DynamicMessage m) { return new AdAutoStrategyGroup(m); }

        public int getAbscissa() { return i32("abscissa"); }

        public double getBidPriceHigh() { return dbl("bidPriceHigh"); }

        public double getBidPriceLow() { return dbl("bidPriceLow"); }

        public List<String> getAdPlatformsList_2() { return list("adPlatforms"); }

        public List<AdAutoStrategyItem> getAutoStrategyDetailsList() {
            return messages("autoStrategyDetails", new AdAutoStrategyItem(empty(FILE, "AdAutoStrategyItem")));
        }
    }

    public static final class AdAutoStrategyItem extends PbMessage<AdAutoStrategyItem> {
        AdAutoStrategyItem(DynamicMessage m) { super(m); }

        @Override protected AdAutoStrategyItem wrap(DynamicMessage m) { return new AdAutoStrategyItem(m); }

        public double getEcpmGapHigh() { return dbl("ecpmGapHigh"); }

        public double getEcpmGapLow() { return dbl("ecpmGapLow"); }

        public int getOrdinate() { return i32("ordinate"); }

        public double getProbability() { return dbl("probability"); }
    }
}
