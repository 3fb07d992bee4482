package common.api;

/**
 * Sends the answer of an incoming request; the calling service implements it.
 */
public interface APIResponder {

    void respond(APIResponse<?> response);
}
