package common.api;

/**
 * Outcome of an API call.
 */
public enum APIStatus {
    OK,
    UNAUTHORIZED,
    ERROR
}
