/*
 * User record extended with a session token, client IP, OS, device, browser and expiry; toString
 * renders it all as JSON.
 */
package s.models.user;

import common.utils.GsonUtils;

import java.util.Date;

public class UToken extends User {
    public String partner_code;
    public String token;
    public String ip;
    public String os;
    public String device;
    public String browser;
    public Date expried;

    @Override
    public String toString() {
        return GsonUtils.GSON_UTCDATE_NORMNUMBER.toJson(this);
    }

}
