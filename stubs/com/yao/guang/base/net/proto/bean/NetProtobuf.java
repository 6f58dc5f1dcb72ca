// Stand-in for the maker's SDK (com.yao.guang) generated protobuf class of the same name, written from its callers
// only: the response envelope {code = 1, msg = 2, data = 3}, on protobuf-java's DynamicMessage instead of protoc output.
package com.yao.guang.base.net.proto.bean;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.ByteString;
import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import java.util.Map;

public final class NetProtobuf {
    private static final Descriptors.Descriptor RESPONSE = describe();

    private NetProtobuf() {}

    private static FieldDescriptorProto field(String name, int number, FieldDescriptorProto.Type type) {
        return FieldDescriptorProto.newBuilder().setName(name).setNumber(number).setType(type).build();
    }

    private static Descriptors.Descriptor describe() {
        DescriptorProto response = DescriptorProto.newBuilder().setName("Response")
                .addField(field("code", 1, FieldDescriptorProto.Type.TYPE_INT32))
                .addField(field("msg", 2, FieldDescriptorProto.Type.TYPE_STRING))
                .addField(field("data", 3, FieldDescriptorProto.Type.TYPE_BYTES)).build();
        FileDescriptorProto file = FileDescriptorProto.newBuilder().setName("net.proto").setPackage("net")
                .setSyntax("proto3").addMessageType(response).build();
        try {
            return Descriptors.FileDescriptor.buildFrom(file, new Descriptors.FileDescriptor[0]).getMessageTypes().get(0);
        } catch (Descriptors.DescriptorValidationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's reply: a status code, a message and the payload bytes. */
    public static final class Response extends AbstractMessage {
        private final DynamicMessage message;

        private Response(DynamicMessage message) { this.message = message; }

        public static Response parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return new Response(DynamicMessage.parseFrom(RESPONSE, bytes));
        }

        private Object get(String name) { return message.getField(RESPONSE.findFieldByName(name)); }

        public int getCode() { return (Integer) get("code"); }

        public String getMsg() { return (String) get("msg"); }

        public ByteString getData() { return (ByteString) get("data"); }

        @Override public Descriptors.Descriptor getDescriptorForType() { return RESPONSE; }
        /**
         * The default instance, parser and builders below are those of a plain DynamicMessage for
         * the Response descriptor, so a message parsed by getParserForType or built from
         * newBuilderForType or toBuilder is a DynamicMessage, not a Response. A protoc-generated
         * message gives back its own class from these members.
         */
        @Override public DynamicMessage getDefaultInstanceForType() { return DynamicMessage.getDefaultInstance(RESPONSE); }
        @Override public Map<Descriptors.FieldDescriptor, Object> getAllFields() { return message.getAllFields(); }
        @Override public boolean hasField(Descriptors.FieldDescriptor f) { return message.hasField(f); }
        @Override public Object getField(Descriptors.FieldDescriptor f) { return message.getField(f); }
        @Override public int getRepeatedFieldCount(Descriptors.FieldDescriptor f) { return message.getRepeatedFieldCount(f); }
        @Override public Object getRepeatedField(Descriptors.FieldDescriptor f, int i) { return message.getRepeatedField(f, i); }
        @Override public UnknownFieldSet getUnknownFields() { return message.getUnknownFields(); }
        @Override public Parser<DynamicMessage> getParserForType() { return message.getParserForType(); }
        @Override public DynamicMessage.Builder newBuilderForType() { return message.newBuilderForType(); }
        @Override public DynamicMessage.Builder toBuilder() { return message.toBuilder(); }
    }
}
