/*
 * User account model holding profile, login, bank and linked-account fields. toString renders it
 * as JSON through one shared Gson, parse reuses that JSON to build a UToken, and forPublic strips
 * secret fields in place before an object is shown outward.
 */
package s.models.user;

import com.google.gson.Gson;
import com.mongodb.api.APIModel;

import common.utils.GsonUtils;

import java.util.Date;

public class User extends APIModel<String> {

    private static final Gson GSON = GsonUtils.GSON_UTCDATE_NORMNUMBER;

    public String fullname;
    public String username;
    public String email;
    public String phone;
    public String address;
    public String birthday;
    public String country;
    public String gender;
    public String avatar;
    public String level;
    public String password;
    public String password2;
    public String reset_key;
    public String str;
    public Date last_login;
    public String register_ip; // IP khi mỗi tạo ra
    public Integer login_count;

    public Long plan_id;
    public String group;
    public String bank_code;
    public String bank_account_no;
    public String boping_id;
    public String boping_username;
    public String source;
    public String aff_id, fb_id, g_id;

    public String created_by;
    public String note;
    public String type;
    public String status;
    public String sync_to_onework;

    /**
     * Mutates this object, so read the password or reset key first if needed; a later parse yields
     * a UToken without them.
     */
    public void forPublic() {
        this.password = null;
        this.password2 = null;
        this.reset_key = null;
        this.created_by = null;
    }

    /**
     * Copies every field by matching JSON names; UToken-only fields absent from the JSON stay
     * null.
     */
    public UToken parse() {
        return GSON.fromJson(this.toString(), UToken.class);
    }

    @Override
    public String toString() {
        return GSON.toJson(this);
    }
}
