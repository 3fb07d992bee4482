package walletms;

import clients.walletms.TransferAction;
import clients.walletms.TransferStatus;

import com.hazelcast.config.Config;
import com.hazelcast.config.NetworkConfig;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.IMap;

import common.api.APIOutRequest;
import common.api.APIResponse;
import common.api.APIStatus;
import common.utils.GsonUtils;
import common.utils.SNumberUtils;
import common.utils.config.SConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.thrift.transport.TTransportException;

import s.models.wallet.Transfer;
import s.models.wallet.Wallet;

import thrift.StubServer;

/**
 * Test stand-in for the wallet service (walletms): wallets and transfers kept in memory, served on
 * outbound-api.walletms. It starts the embedded Hazelcast member that hazelcast.members names, on
 * this machine only, and puts each changed wallet into the map walletms_wallet.
 */
public class WalletMs {

    private static final Map<Long, Wallet> WALLETS = new HashMap<>();
    private static final Map<String, Transfer> TRANSFERS = new HashMap<>();
    private static IMap<Long, Wallet> cache;

    /**
     * Call once, before WalletClient is first used.
     */
    public static void start() throws TTransportException {
        String[] member = SConfig.getString("hazelcast.members").split(",")[0].split(":");
        Config config = new Config();
        config.setProperty("hazelcast.phone.home.enabled", "false");
        config.setProperty("hazelcast.socket.bind.any", "false");
        NetworkConfig network = config.getNetworkConfig();
        network.setPort(Integer.parseInt(member[1])).setPortAutoIncrement(false);
        network.getInterfaces().setEnabled(true).addInterface(member[0]);
        network.getJoin().getMulticastConfig().setEnabled(false);
        cache = Hazelcast.newHazelcastInstance(config).getMap("walletms_wallet");
        StubServer.start("outbound-api.walletms", WalletMs::handle);
    }

    private static synchronized APIResponse<?> handle(APIOutRequest req) {
        String[] path = req.resource.split("/");
        if (req.method.equals("POST") && req.resource.equals("walletms/v1/transfer")) {
            return StubServer.ok("Transfer done", transfer(GsonUtils.GSON_UTCDATE_NORMNUMBER.fromJson(req.content, Transfer.class)));
        }
        if (req.method.equals("GET") && path.length == 4 && path[2].equals("wallet")) {
            APIResponse<Wallet> response = new APIResponse<>(APIStatus.OK, "Wallets from walletms");
            for (String userId : path[3].split(",")) {
                Wallet wallet = WALLETS.get(SNumberUtils.getLong(userId, 0L));
                if (wallet != null) {
                    response.addContent(wallet);
                }
            }
            return response;
        }
        if (req.method.equals("GET") && path.length == 4 && path[2].equals("transfer")) {
            Transfer transfer = TRANSFERS.get(path[3]);
            return transfer == null
                    ? new APIResponse<>(APIStatus.ERROR, "No transfer " + path[3])
                    : StubServer.ok("Get Transfer successfully", transfer);
        }
        return new APIResponse<>(APIStatus.ERROR, "No resource " + req.method + " " + req.resource);
    }

    private static Transfer transfer(Transfer transfer) {
        Wallet wallet = WALLETS.computeIfAbsent(transfer.user_id, userId -> {
            Wallet created = new Wallet();
            created.user_id = userId;
            created.balance = 0D;
            return created;
        });
        transfer.transfer_id = UUID.randomUUID().toString();
        transfer.amount_before = wallet.balance;
        transfer.status = TransferStatus.SUCCESS;
        if (TransferAction.DEPOSIT.equals(transfer.action)) {
            wallet.balance += transfer.amount;
        } else if (TransferAction.WITHDRAW.equals(transfer.action) && wallet.balance >= transfer.amount) {
            wallet.balance -= transfer.amount;
        } else {
            transfer.status = TransferStatus.FAILED;
            transfer.message = transfer.action + " " + transfer.amount + " refused, balance " + wallet.balance;
        }
        transfer.amount_after = wallet.balance;
        cache.put(wallet.user_id, wallet);
        TRANSFERS.put(transfer.transfer_id, transfer);
        return transfer;
    }
}
