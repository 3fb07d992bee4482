/*
 * Holds a client's code, key and secret as an APIModel and prints itself as JSON through
 * GsonUtils.
 */
package clients.authenms;

import com.mongodb.api.APIModel;

import common.utils.GsonUtils;

public class Client extends APIModel<String> {

    public String client_code;
    public String client_key;
    public String client_secret;

    @Override
    public String toString() {
        return GsonUtils.GSON_NORMAL.toJson(this);
    }
}
