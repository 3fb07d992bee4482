/*
 * Wallet transfer record: user id, amount with balance before and after, transfer id, option,
 * action, status and message; toString renders it as JSON.
 */
package s.models.wallet;

import com.mongodb.api.APIModel;

import common.utils.GsonUtils;

public class Transfer extends APIModel<String> {

    public Long user_id;
    public Double amount;
    public Double amount_before;
    public Double amount_after;
    public String transfer_id;
    public String option;
    public String action;
    public String status;
    public String message;


    @Override
    public String toString() {
        return GsonUtils.GSON_UTCDATE_NORMNUMBER.toJson(this);
    }

}
