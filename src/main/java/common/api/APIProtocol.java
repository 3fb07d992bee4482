package common.api;

/**
 * Transports that APIFactory can build a client for.
 */
public enum APIProtocol {
    THRIFT
}
