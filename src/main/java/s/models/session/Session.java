/*
 * A stored login session record on a partitioned model, holding the user, token, client IP, device
 * details, partner fields, an expiry date and status. toString gives it as JSON.
 */
package s.models.session;

import com.google.gson.Gson;
import com.mongodb.model.partition.PartitionedModel;

import java.util.Date;

public class Session extends PartitionedModel {

    public Long user_id;
    public String token;
    public String ip;
    public String os;
    public String device;
    public String browser;
    public String partner_code;
    public String partner_game_id;
    public Date expried;
    public String type;
    public String status;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
