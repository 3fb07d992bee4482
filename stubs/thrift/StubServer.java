package thrift;

import com.google.gson.Gson;

import common.api.APIOutRequest;
import common.api.APIResponse;
import common.api.APIStatus;
import common.utils.GsonUtils;
import common.utils.config.SConfig;

import java.net.InetSocketAddress;
import java.util.function.Function;

import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TTransportException;

/**
 * Test stand-in, shared by the service stand-ins in stubs/: a libthrift server that reads the
 * message the library's Thrift client sends (an APIOutRequest as JSON) and answers a REPLY
 * message holding the handler's APIResponse as JSON.
 */
public class StubServer {

    private static final Gson GSON = GsonUtils.GSON_UTCDATE_NORMNUMBER;

    /**
     * Serves handler on the host:port of the setting addressKey.
     */
    public static void start(String addressKey, Function<APIOutRequest, APIResponse<?>> handler)
            throws TTransportException {
        String[] address = SConfig.getString(addressKey).split(":");
        TServerSocket socket = new TServerSocket(new InetSocketAddress(address[0], Integer.parseInt(address[1])));
        TProcessor processor = (in, out) -> {
            TMessage call = in.readMessageBegin();
            APIOutRequest request = GSON.fromJson(in.readString(), APIOutRequest.class);
            in.readMessageEnd();
            out.writeMessageBegin(new TMessage(call.name, TMessageType.REPLY, call.seqid));
            out.writeString(GSON.toJson(handler.apply(request)));
            out.writeMessageEnd();
            out.getTransport().flush();
        };
        TServer server = new TThreadPoolServer(new TThreadPoolServer.Args(socket).processor(processor));
        Thread thread = new Thread(server::serve, addressKey);
        thread.setDaemon(true);
        thread.start();
    }

    public static <T> APIResponse<T> ok(String message, T item) {
        APIResponse<T> response = new APIResponse<>(APIStatus.OK, message);
        response.addContent(item);
        return response;
    }
}
