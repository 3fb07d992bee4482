/*
 * Reads wallets and creates or looks up transfers on the wallet service through a Thrift API
 * client, adding the client key and secret headers from configuration to every request. A wallet
 * read first looks in a Hazelcast map when one is available and falls back to the remote call on a
 * miss. Each public call catches any exception, logs it and returns an ERROR response instead of
 * throwing. The single instance is created lazily through a holder class.
 */
package clients.walletms;

import com.google.gson.Gson;
import com.hazelcast.HzInstance;
import com.hazelcast.core.IMap;

import common.CommonUtils;
import common.api.APIClient;
import common.api.APIFactory;
import common.api.APIOutRequest;
import common.api.APIProtocol;
import common.api.APIResponse;
import common.api.APIStatus;
import common.utils.GsonUtils;
import common.utils.SNumberUtils;
import common.utils.config.SConfig;

import java.util.Map;

import org.apache.log4j.Logger;

import s.models.wallet.Transfer;
import s.models.wallet.Wallet;

public class WalletClient {

    private static final Logger LOGGER = Logger.getLogger(WalletClient.class);
    private static final Gson GSON = GsonUtils.GSON_UTCDATE_NORMNUMBER;
    private static final HzInstance HZ_INSTANCE = HzInstance.getInstance();
    /**
     * Stays null when Hazelcast is unavailable at construction, so get checks HZ_INSTANCE.isNull()
     * before reading it.
     */
    private static IMap<Long, Wallet> MAP_WALLET;
    /**
     * Built once at class load from the "outbound-api.walletms" setting and shared by every call.
     */
    private static final APIClient CLIENT
            = APIFactory.createAPIClient(
                    APIProtocol.THRIFT,
                    SConfig.getString("outbound-api.walletms"),
                    Object.class,
                    100
            );

    /**
     * Private, so the only instance comes from the holder, and the map lookup runs once.
     */
    private WalletClient() {
        if (!HzInstance.getInstance().isNull()) {
            MAP_WALLET = HZ_INSTANCE.getMap("walletms_wallet");
        }
    }

    /**
     * Both values are read from configuration on every request rather than kept in fields.
     */
    private void setHeader(Map<String, String> header) {
        header.put("X-CLIENT-KEY", SConfig.getString("outbound-api.walletms-client-key"));
        header.put("X-CLIENT-SECRET", SConfig.getString("outbound-api.walletms-client-secret"));
    }

    public APIResponse<Wallet> get(String userIds) {
        try {
            // Text that is not a positive number skips the cache; for example "abc" parses to 0L
            // and goes straight to the remote GET with "abc" in the path.
            long userId = SNumberUtils.getLong(userIds, 0L);
            if (userId > 0L) {
                // A cache miss, or no cache at all, falls through to the remote request below.
                Wallet wallet = HZ_INSTANCE.isNull() ? null : MAP_WALLET.get(userId);
                if (wallet != null) {
                    APIResponse<Wallet> apiResult = new APIResponse<>(APIStatus.OK, "Get Wallet successfully");
                    apiResult.addContent(wallet);
                    return apiResult;
                }
            }
            APIOutRequest req = new APIOutRequest();
            setHeader(req.headers);
            req.method = "GET";
            req.resource = "walletms/v1/wallet/" + userIds;
            APIResponse resp = CLIENT.call(req);
            // The same response object is returned after CommonUtils.parseAPIResponse has been
            // given the Wallet type, so its content is whatever that helper leaves in it.
            CommonUtils.parseAPIResponse(resp, Wallet.class);
            return resp;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return new APIResponse<>(APIStatus.ERROR, "Internal error: " + e.getMessage());
        }
    }

    public APIResponse<Transfer> transfer(Transfer transfer) {
        try {
            APIOutRequest req = new APIOutRequest();
            setHeader(req.headers);
            req.method = "POST";
            req.resource = "walletms/v1/transfer";
            // The transfer is sent as the JSON body, serialized with the UTC-date Gson settings.
            req.content = GSON.toJson(transfer);
            APIResponse resp = CLIENT.call(req);
            CommonUtils.parseAPIResponse(resp, Transfer.class);
            return resp;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return new APIResponse<>(APIStatus.ERROR, "Internal error: " + e.getMessage());
        }
    }

    /**
     * Looks up an existing transfer by id; the id is appended to the path as given.
     */
    public APIResponse<Transfer> transfer(String transferId) {
        try {
            APIOutRequest req = new APIOutRequest();
            setHeader(req.headers);
            req.method = "GET";
            req.resource = "walletms/v1/transfer/" + transferId;
            APIResponse resp = CLIENT.call(req);
            CommonUtils.parseAPIResponse(resp, Transfer.class);
            return resp;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return new APIResponse<>(APIStatus.ERROR, "Internal error: " + e.getMessage());
        }
    }

    public static WalletClient getInstance() {
        return WalletClientHolder.INSTANCE;
    }

    /**
     * The JVM initializes INSTANCE only on the first getInstance call, and class initialization
     * makes that creation happen once across threads.
     */
    private static class WalletClientHolder {

        private static final WalletClient INSTANCE = new WalletClient();
    }
}
