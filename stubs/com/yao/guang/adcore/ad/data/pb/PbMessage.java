// Stand-in support for the maker's SDK (com.yao.guang) protobuf messages, written from their callers only: each message
// class is a real protobuf Message over a DynamicMessage, its descriptor built from a short field list (no .proto shipped).
package com.yao.guang.adcore.ad.data.pb;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class PbMessage<M extends PbMessage<M>> extends AbstractMessage {
    protected final DynamicMessage m;

    protected PbMessage(DynamicMessage m) { this.m = m; }

    /** the same message type over other content */
    protected abstract M wrap(DynamicMessage content);

    /**
     * A proto file from specs "Message field:type field:type ...", numbered in order; type is string, int32, int64,
     * bool, double or a message of the file; a trailing * makes the field repeated.
     */
    public static FileDescriptor file(String name, String... specs) {
        FileDescriptorProto.Builder fb = FileDescriptorProto.newBuilder().setName(name + ".proto").setPackage(name);
        for (String spec : specs) {
            String[] p = spec.trim().split("\\s+");
            DescriptorProto.Builder mb = DescriptorProto.newBuilder().setName(p[0]);
            for (int i = 1; i < p.length; i++) {
                String[] f = p[i].split(":");
                boolean repeated = f[1].endsWith("*");
                String t = repeated ? f[1].substring(0, f[1].length() - 1) : f[1];
                // Fields are numbered 1, 2, 3 by their place in the spec, so bytes encoded with
                // other field numbers land in other fields or among the unknown fields.
                FieldDescriptorProto.Builder b = FieldDescriptorProto.newBuilder().setName(f[0]).setNumber(i)
                        .setLabel(repeated ? FieldDescriptorProto.Label.LABEL_REPEATED : FieldDescriptorProto.Label.LABEL_OPTIONAL);
                switch (t) {
                    case "string": b.setType(FieldDescriptorProto.Type.TYPE_STRING); break;
                    case "int32": b.setType(FieldDescriptorProto.Type.TYPE_INT32); break;
                    case "int64": b.setType(FieldDescriptorProto.Type.TYPE_INT64); break;
                    case "bool": b.setType(FieldDescriptorProto.Type.TYPE_BOOL); break;
                    case "double": b.setType(FieldDescriptorProto.Type.TYPE_DOUBLE); break;
                    default: b.setType(FieldDescriptorProto.Type.TYPE_MESSAGE).setTypeName("." + name + "." + t);
                }
                mb.addField(b);
            }
            fb.addMessageType(mb);
        }
        try {
            return FileDescriptor.buildFrom(fb.build(), new FileDescriptor[0]);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected static DynamicMessage empty(FileDescriptor file, String type) {
        return DynamicMessage.getDefaultInstance(file.findMessageTypeByName(type));
    }

    protected Object get(String name) { return m.getField(m.getDescriptorForType().findFieldByName(name)); }

    protected String str(String name) { return (String) get(name); }

    protected int i32(String name) { return ((Number) get(name)).intValue(); }

    protected long i64(String name) { return ((Number) get(name)).longValue(); }

    protected double dbl(String name) { return ((Number) get(name)).doubleValue(); }

    protected boolean bool(String name) { return (Boolean) get(name); }

    @SuppressWarnings("unchecked")
    protected <T> List<T> list(String name) { return (List<T>) get(name); }

    @SuppressWarnings("unchecked")
    protected <T extends PbMessage<T>> T message(String name, T type) {
        Object v = get(name);
        // Nested values usually come back as DynamicMessage, so each call wraps them afresh;
        // unlike generated protobuf getters, two calls do not return the same object.
        return v instanceof PbMessage ? (T) v : type.wrap((DynamicMessage) v);
    }

    @SuppressWarnings("unchecked")
    protected <T extends PbMessage<T>> List<T> messages(String name, T type) {
        List<T> out = new ArrayList<>();
        for (Object v : list(name)) out.add(v instanceof PbMessage ? (T) v : type.wrap((DynamicMessage) v));
        return out;
    }

    @Override public Descriptor getDescriptorForType() { return m.getDescriptorForType(); }

    @Override public Map<FieldDescriptor, Object> getAllFields() { return m.getAllFields(); }

    @Override public boolean hasField(FieldDescriptor f) { return m.hasField(f); }

    @Override public Object getField(FieldDescriptor f) { return m.getField(f); }

    @Override public int getRepeatedFieldCount(FieldDescriptor f) { return m.getRepeatedFieldCount(f); }

    @Override public Object getRepeatedField(FieldDescriptor f, int i) { return m.getRepeatedField(f, i); }

    @Override public UnknownFieldSet getUnknownFields() { return m.getUnknownFields(); }

    @Override public M getDefaultInstanceForType() { return wrap(DynamicMessage.getDefaultInstance(m.getDescriptorForType())); }

    @Override public Builder<M> newBuilderForType() { return new Builder<>(getDefaultInstanceForType()); }

    @SuppressWarnings("unchecked")
    @Override public Builder<M> toBuilder() { return new Builder<>((M) this); }

    /**
     * A new parser is made on each call, whereas generated protobuf classes hand out one shared
     * parser.
     */
    @Override public Parser<M> getParserForType() {
        return new AbstractParser<M>() {
            @Override
            public M parsePartialFrom(CodedInputStream in, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
                try {
                    return newBuilderForType().mergeFrom(in, registry).buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e;
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e);
                }
            }
        };
    }

    public static class Builder<M extends PbMessage<M>> extends AbstractMessage.Builder<Builder<M>> {
        private final M type;
        private final DynamicMessage.Builder b;

        protected Builder(M from) {
            type = from;
            b = from.m.toBuilder();
        }

        protected void set(String name, Object value) { b.setField(b.getDescriptorForType().findFieldByName(name), value); }

        @Override public M build() { return type.wrap(b.build()); }

        @Override public M buildPartial() { return type.wrap(b.buildPartial()); }

        @Override public Builder<M> clone() { return new Builder<>(buildPartial()); }

        @Override public Descriptor getDescriptorForType() { return b.getDescriptorForType(); }

        @Override public M getDefaultInstanceForType() { return type.getDefaultInstanceForType(); }

        @Override public boolean isInitialized() { return b.isInitialized(); }

        @Override public Map<FieldDescriptor, Object> getAllFields() { return b.getAllFields(); }

        @Override public boolean hasField(FieldDescriptor f) { return b.hasField(f); }

        @Override public Object getField(FieldDescriptor f) { return b.getField(f); }

        @Override public int getRepeatedFieldCount(FieldDescriptor f) { return b.getRepeatedFieldCount(f); }

        @Override public Object getRepeatedField(FieldDescriptor f, int i) { return b.getRepeatedField(f, i); }

        @Override public UnknownFieldSet getUnknownFields() { return b.getUnknownFields(); }

        @Override public Builder<M> setField(FieldDescriptor f, Object v) { b.setField(f, v); return this; }

        @Override public Builder<M> clearField(FieldDescriptor f) { b.clearField(f); return this; }

        @Override public Builder<M> setRepeatedField(FieldDescriptor f, int i, Object v) { b.setRepeatedField(f, i, v); return this; }

        @Override public Builder<M> addRepeatedField(FieldDescriptor f, Object v) { b.addRepeatedField(f, v); return this; }

        @Override public Builder<M> setUnknownFields(UnknownFieldSet u) { b.setUnknownFields(u); return this; }

        @Override public Message.Builder newBuilderForField(FieldDescriptor f) { return b.newBuilderForField(f); }

        @Override public Builder<M> mergeFrom(CodedInputStream in, ExtensionRegistryLite registry) throws IOException {
            b.mergeFrom(in, registry);
            return this;
        }
    }
}
