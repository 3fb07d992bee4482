/*
 * Runs the whole flow in one process against local walletms, authenms and userms, and prints each
 * result. It registers a client and a token for user 7, then verifies a good and a bad token. Next
 * come a deposit, a withdrawal and a withdrawal larger than the balance. It then looks up the
 * failed transfer by id, reads wallets by one id and by two, and shuts Hazelcast down.
 */
package example;

import authenms.AuthenMs;

import clients.authenms.Client;
import clients.walletms.TransferAction;
import clients.walletms.WalletClient;

import com.hazelcast.client.HazelcastClient;
import com.hazelcast.core.Hazelcast;

import common.AuthCommon;
import common.api.APIRequest;
import common.api.APIResponse;

import java.util.Map;

import s.models.user.UToken;
import s.models.wallet.Transfer;
import s.models.wallet.Wallet;

import userms.UserMs;

import walletms.WalletMs;

/**
 * Runs the library against the stand-ins in stubs/. README.md gives the command that runs it.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // Set before WalletMs.start creates the Hazelcast member, so its log lines do not mix with
        // the printed results.
        System.setProperty("hazelcast.logging.type", "none");
        // WalletMs brings up the Hazelcast member. It starts first so that member is up when
        // WalletClient is first used.
        WalletMs.start();
        AuthenMs.start();
        UserMs.start();
        // Registers the client "shop" whose key and secret the verify helper sends.
        Client client = new Client();
        client.client_key = "shop";
        client.client_secret = "shop-secret";
        AuthenMs.CLIENTS.put("shop", client);
        UToken user = new UToken();
        user.id = 7L;
        // Makes "alice-token" resolve to user 7, the owner of every transfer below.
        UserMs.USERS.put("alice-token", user);

        System.out.println("verify, client and token: user " + verify("alice-token"));
        // An unknown token prints the rejection message instead of a user.
        System.out.println("verify, wrong token: " + verify("wrong-token"));
        System.out.println("deposit 100: " + transfer(TransferAction.DEPOSIT, 100));
        System.out.println("withdraw 30: " + transfer(TransferAction.WITHDRAW, 30));
        // The balance is 70 after the first two transfers, so withdrawing 500 fails and leaves it
        // at 70.
        Transfer failed = transfer(TransferAction.WITHDRAW, 500);
        System.out.println("withdraw 500: " + failed);
        WalletClient wallets = WalletClient.getInstance();
        // Fetches the stored transfer by the id walletms gave it.
        System.out.println("lookup: " + wallets.transfer(failed.transfer_id).getFirst());
        // "7" is a single id and "7,8" is a list. Printing the message shows which source
        // answered. User 8 has no wallet, so the list holds only user 7.
        for (String userIds : new String[]{"7", "7,8"}) {
            APIResponse<Wallet> read = wallets.get(userIds);
            System.out.println("wallets " + userIds + ": " + read.message + " " + read.content);
        }
        // Stops the Hazelcast clients, then the members started in this JVM.
        HazelcastClient.shutdownAll();
        Hazelcast.shutdownAll();
    }

    private static Object verify(String token) {
        APIRequest req = new APIRequest("127.0.0.1",
                Map.of("X-CLIENT-KEY", "shop", "X-CLIENT-SECRET", "shop-secret", "X-TOKEN", token));
        Object[] rejection = {null};
        // Records the rejection message, which the caller prints instead of a user.
        AuthCommon.verify(req, response -> rejection[0] = response.message);
        return rejection[0] != null ? rejection[0] : req.getAttribute("user");
    }

    private static Transfer transfer(String action, double amount) {
        Transfer transfer = new Transfer();
        transfer.user_id = 7L;
        transfer.action = action;
        transfer.amount = amount;
        return WalletClient.getInstance().transfer(transfer).getFirst();
    }
}
