// Stand-in for the maker's SDK (com.yao.guang) protobuf classes of the same name, written from their callers only.
package com.yao.guang.adcore.ad.data.pb;

import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

public final class AdPresetStrategyProto {
    static final FileDescriptor FILE = PbMessage.file("AdPresetStrategyProto",
            "PresetStrategyData data:PersetStrategy*",
            "PersetStrategy adConfig:AdConfigResp adPositionIdList:string* adPositionType:int32 adPositionTypeName:string",
            "AdConfigResp data:string");

    public static final class PresetStrategyData extends PbMessage<PresetStrategyData> {
        PresetStrategyData(DynamicMessage m) { super(m); }

        @Override protected PresetStrategyData wrap(DynamicMessage m) { return new PresetStrategyData(m); }

        public static PresetStrategyData parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return new PresetStrategyData(empty(FILE, "PresetStrategyData")).getParserForType().parseFrom(bytes);
        }

        public int getDataCount() { return list("data").size(); }

        public PersetStrategy getData(int i) { return messages("data", new PersetStrategy(empty(FILE, "PersetStrategy"))).get(i); }
    }

    public static final class PersetStrategy extends PbMessage<PersetStrategy> {
        PersetStrategy(DynamicMessage m) { super(m); }

        @Override protected PersetStrategy wrap(DynamicMessage m) { return new PersetStrategy(m); }

        public AdConfigProto.AdConfigResp getAdConfig() { return message("adConfig", AdConfigProto.AdConfigResp.getDefaultInstance()); }

        public List<String> getAdPositionIdListList_2() { return list("adPositionIdList"); }

        public int getAdPositionType() { return i32("adPositionType"); }

        public String getAdPositionTypeName() { return str("adPositionTypeName"); }
    }
}
