/*
 * Sends an APIOutRequest to another service over Thrift's binary protocol and turns the reply into
 * an APIResponse. A call takes an idle connection from the pool, or opens a new socket when none
 * is idle. It then writes one CALL message whose only field is the request as JSON, and reads one
 * message back whose string is the response JSON. A connection goes back to the pool only after a
 * complete exchange. It is closed on failure or when the pool is full.
 */
package common.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TSocket;

/**
 * APIClient over Thrift's binary protocol on a socket: each call sends one "call" message holding
 * the APIOutRequest as JSON and reads back one message holding the APIResponse as JSON.
 */
class ThriftAPIClient implements APIClient {

    private static final Gson GSON = GsonUtils.GSON_UTCDATE_NORMNUMBER;
    private final String host;
    private final int port;
    private final Type responseType;
    /**
     * Holds connections that are not in use. Its capacity limits how many are kept, not how many
     * can be open at once.
     */
    private final BlockingQueue<TProtocol> idle;
    /**
     * Sequence ids for outgoing messages, shared by all connections of this client.
     */
    private final AtomicInteger seq = new AtomicInteger();

    ThriftAPIClient(String address, Class<?> contentType, int poolSize) {
        int colon = address.lastIndexOf(':');
        host = address.substring(0, colon);
        port = Integer.parseInt(address.substring(colon + 1));
        // Builds the full APIResponse<contentType> type, so Gson creates items of contentType
        // instead of generic maps.
        responseType = TypeToken.getParameterized(APIResponse.class, contentType).getType();
        idle = new ArrayBlockingQueue<>(poolSize);
    }

    @Override
    public APIResponse<?> call(APIOutRequest request) throws TException {
        // poll does not block. Under load, new sockets keep being opened while the pool is empty.
        TProtocol protocol = idle.poll();
        if (protocol == null) {
            TSocket socket = new TSocket(host, port);
            socket.open();
            protocol = new TBinaryProtocol(socket);
        }
        String json;
        try {
            protocol.writeMessageBegin(new TMessage("call", TMessageType.CALL, seq.incrementAndGet()));
            protocol.writeString(GSON.toJson(request));
            protocol.writeMessageEnd();
            // Pushes the buffered message onto the socket before blocking on the reply. Without
            // it, the read could wait forever.
            protocol.getTransport().flush();
            protocol.readMessageBegin();
            json = protocol.readString();
            protocol.readMessageEnd();
        } catch (TException | RuntimeException e) {
            protocol.getTransport().close();
            throw e;
        }
        // offer fails when the pool already holds poolSize connections. The extra one is closed so
        // it does not leak.
        if (!idle.offer(protocol)) {
            protocol.getTransport().close();
        }
        // Parsing happens after the connection is released, so malformed JSON throws without
        // affecting the pool.
        return GSON.fromJson(json, responseType);
    }
}
