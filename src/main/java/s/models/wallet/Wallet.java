/*
 * Per-user wallet balance record, keyed by user_id, which toString renders as JSON.
 */
package s.models.wallet;

import com.mongodb.api.APIModel;

import common.utils.GsonUtils;

public class Wallet extends APIModel<String> {

    public Long user_id;
    public Double balance;


    @Override
    public String toString() {
        return GsonUtils.GSON_UTCDATE_NORMNUMBER.toJson(this);
    }

}
