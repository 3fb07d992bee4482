package common.api;

/**
 * Client of another service, built by APIFactory.
 */
public interface APIClient {

    APIResponse<?> call(APIOutRequest request) throws Exception;
}
