package common.api;

/**
 * Builds the client of another service from its address.
 */
public class APIFactory {

    /**
     * address is host:port; answers' content items are read as contentType; up to poolSize idle
     * connections are kept.
     */
    public static APIClient createAPIClient(APIProtocol protocol, String address, Class<?> contentType, int poolSize) {
        return new ThriftAPIClient(address, contentType, poolSize);
    }
}
