/*
 * Decides who may reach an API call. verify screens each request, first by client IP against a
 * configured list and then by client credentials and/or a user token, and stores the resolved user
 * as the "user" request attribute. It writes a response only when it rejects the request. The role
 * helpers then read that token's type, with ADMIN and SUPPORT passing most checks.
 */
package common;

import clients.authenms.Client;
import clients.userms.UserClient;

import com.google.gson.Gson;

import common.api.APIRequest;
import common.api.APIResponder;
import common.api.APIResponse;
import common.api.APIStatus;
import common.utils.config.SConfig;

import java.util.Arrays;

import org.apache.log4j.Logger;

import s.models.user.UToken;

public class AuthCommon {

    private static final Gson GSON = new Gson();
    private static final Logger LOGGER = Logger.getLogger(AuthCommon.class);

    @SuppressWarnings("rawtypes")
    public static APIResponse authOwner(UToken userAction, Long id) {
        try {
            if (userAction == null) {
                return new APIResponse(APIStatus.UNAUTHORIZED, "Permision deny, not login.");
            }
            // Each constant sits on the left of equals, so a null type simply fails the check.
            if (UserType.ADMIN.equals(userAction.type)) {
                return new APIResponse(APIStatus.OK, "Acceted!");
            }
            if (UserType.SUPPORT.equals(userAction.type)) {
                return new APIResponse(APIStatus.OK, "Acceted!");
            }
            if (userAction.id.equals(id)) {
                return new APIResponse(APIStatus.OK, "Acceted!");
            }
            LOGGER.info(userAction + " " + id);
            return new APIResponse(APIStatus.UNAUTHORIZED, "Permistion deny " + id + ".");
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return new APIResponse(APIStatus.ERROR, "Internal error: " + e.getMessage());
        }
    }

    /**
     * Unlike the role checks, both isOwner forms have no null guard, so a null token throws
     * NullPointerException.
     */
    public static boolean isOwner(UToken userAction, long id) {
        return userAction.id.equals(id);
    }

    /**
     * Compares the string _id, not the numeric id used by the other overload.
     */
    public static boolean isOwner(UToken userAction, String id) {
        return userAction._id.equals(id);
    }

    public static boolean isAdmin(UToken userAction) {
        try {
            if (userAction == null) {
                return false;
            }
            return UserType.ADMIN.equals(userAction.type);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return false;
        }
    }

    /**
     * True for CASHIER and for the two roles above it, ADMIN and SUPPORT.
     */
    public static boolean isCashier(UToken userAction) {
        try {
            if (userAction == null) {
                return false;
            }
            if (UserType.ADMIN.equals(userAction.type)
                    || UserType.SUPPORT.equals(userAction.type)) {
                return true;
            }
            return UserType.CASHIER.equals(userAction.type);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return false;
        }
    }

    /**
     * True for CONTENT and also for ADMIN and SUPPORT.
     */
    public static boolean isContent(UToken userAction) {
        try {
            if (userAction == null) {
                return false;
            }
            if (UserType.ADMIN.equals(userAction.type)
                    || UserType.SUPPORT.equals(userAction.type)) {
                return true;
            }
            return UserType.CONTENT.equals(userAction.type);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return false;
        }
    }

    /**
     * True for SUPPORT or ADMIN only.
     */
    public static boolean isSupport(UToken userAction) {
        try {
            if (userAction == null) {
                return false;
            }
            if (UserType.ADMIN.equals(userAction.type)) {
                return true;
            }
            return UserType.SUPPORT.equals(userAction.type);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return false;
        }
    }

    /**
     * A missing X-TOKEN-BK header gives false without reading the setting.
     */
    public static boolean isBEToken(APIRequest req) {
        String beToken = req.getHeader("X-TOKEN-BK");
        return beToken != null && beToken.equals(SConfig.getString("client.token-backend"));
    }

    /**
     * On success this returns without responding, so the caller carries on with the request,
     * optionally carrying a "user" attribute.
     */
    public static void verify(APIRequest req, APIResponder resp) {
        String ips = SConfig.getString("client.ips");
        final String ip = req.getClientIP();
        if (ips == null || (!ips.equals("*") && !Arrays.asList(ips.split(",")).contains(ip))) {
            resp.respond(new APIResponse(APIStatus.UNAUTHORIZED, String.format("Permision deny {%s} !", ip)));
            return;
        }
        String clientKey = req.getHeader("X-CLIENT-KEY");
        String clientSecret = req.getHeader("X-CLIENT-SECRET");
        // An empty key counts as absent and sends the request down the token-only path.
        if (clientKey != null && !clientKey.isEmpty()) {
            // The secret may be null and is passed through to the cached client lookup unchanged.
            APIResponse<Client> clientResult = ClientCommon.get(clientKey, clientSecret);
            if (clientResult == null || clientResult.status != APIStatus.OK) {
                LOGGER.error("ERROR " + GSON.toJson(clientResult));
                resp.respond(new APIResponse(APIStatus.UNAUTHORIZED, "Permision deny, not found client!"));
                return;
            }
            String token = req.getHeader("X-TOKEN");
            // With valid client credentials a user token is optional, but if one is sent it must
            // resolve.
            if (token != null) {
                APIResponse<UToken> apiResult = UserClient.getInstance().getUserByToken(token);
                if (apiResult == null || apiResult.status != APIStatus.OK) {
                    LOGGER.error("ERROR " + GSON.toJson(apiResult));
                    resp.respond(new APIResponse(APIStatus.UNAUTHORIZED, "Permision deny, token " + token + " invalid!"));
                    return;
                }
                req.putAttribute("user", apiResult.getFirst());
            }
        } else {
            String token = req.getHeader("X-TOKEN");
            // Without client credentials a user token is required.
            if (token == null) {
                resp.respond(new APIResponse(APIStatus.UNAUTHORIZED, "Permision deny, required {X-TOKEN} !"));
                return;
            }
            APIResponse<UToken> apiResult = UserClient.getInstance().getUserByToken(token);
            if (apiResult == null || apiResult.status != APIStatus.OK) {
                LOGGER.error("ERROR " + GSON.toJson(apiResult));
                resp.respond(new APIResponse(APIStatus.UNAUTHORIZED, "Permision deny, token " + token + " invalid!"));
                return;
            }
            req.putAttribute("user", apiResult.getFirst());
        }
    }
}
