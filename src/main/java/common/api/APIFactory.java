package common.api;

/**
 * Builds the client of another service from its address.
 */
public class APIFactory {

    /**
     * address is host:port; the content items of each answer are read as contentType, and up to
     * poolSize idle connections are kept for reuse.
     */
    public static APIClient createAPIClient(APIProtocol protocol, String address, Class<?> contentType, int poolSize) {
        return new ThriftAPIClient(address, contentType, poolSize);
    }
}
