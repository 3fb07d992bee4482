/*
 * Exercises WalletClient against a locally started walletms that keeps wallets in memory and
 * mirrors them into the Hazelcast map walletms_wallet. The service starts once for the class, so
 * wallets persist across tests. Each test uses its own user ids so the tests can run in any order.
 * The last test writes the cache directly to show which source each kind of read uses.
 */
package clients.walletms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.hazelcast.HzInstance;

import common.api.APIResponse;
import common.api.APIStatus;

import org.junit.BeforeClass;
import org.junit.Test;

import s.models.wallet.Transfer;
import s.models.wallet.Wallet;

import walletms.WalletMs;

public class WalletClientTest {

    @BeforeClass
    public static void startWalletms() throws Exception {
        // Starts walletms and the Hazelcast member before any test touches WalletClient, which
        // needs that member up when HzInstance connects.
        WalletMs.start();
    }

    /**
     * Returns the transfer record walletms sends back, with ids, balances and status filled in.
     */
    private static Transfer transfer(long userId, String action, double amount) {
        Transfer transfer = new Transfer();
        transfer.user_id = userId;
        transfer.action = action;
        transfer.amount = amount;
        return WalletClient.getInstance().transfer(transfer).getFirst();
    }

    /**
     * Doubles print with ".0", so a deposit of 100 into an empty wallet reads "0.0>100.0 SUCCESS".
     */
    private static String outcome(Transfer transfer) {
        return transfer.amount_before + ">" + transfer.amount_after + " " + transfer.status;
    }

    /**
     * Puts a wallet straight into the shared cache map without going through walletms.
     */
    private static void cache(long userId, double balance) {
        Wallet wallet = new Wallet();
        wallet.user_id = userId;
        wallet.balance = balance;
        HzInstance.getInstance().<Long, Wallet>getMap("walletms_wallet").put(userId, wallet);
    }

    @Test
    public void depositThenWithdraw() {
        assertEquals("0.0>100.0 SUCCESS", outcome(transfer(1, TransferAction.DEPOSIT, 100)));
        // The wallet persists between calls: 100 minus 30 leaves 70.
        assertEquals("100.0>70.0 SUCCESS", outcome(transfer(1, TransferAction.WITHDRAW, 30)));
    }

    @Test
    public void withdrawBeyondBalanceFails() {
        transfer(2, TransferAction.DEPOSIT, 10);
        Transfer withdraw = transfer(2, TransferAction.WITHDRAW, 50);
        // Withdrawing 50 from a balance of 10 is refused, with the balance the same before and
        // after.
        assertEquals("10.0>10.0 FAILED", outcome(withdraw));
        assertNotNull(withdraw.message);
        assertEquals(10, WalletClient.getInstance().get("2").getFirst().balance, 0);
    }

    @Test
    public void transferLookup() {
        Transfer deposit = transfer(3, TransferAction.DEPOSIT, 5);
        assertEquals(outcome(deposit), outcome(WalletClient.getInstance().transfer(deposit.transfer_id).getFirst()));
        // An id walletms never issued comes back as an ERROR status, not an exception.
        assertEquals(APIStatus.ERROR, WalletClient.getInstance().transfer("unknown").status);
    }

    @Test
    public void oneIdReadsTheCacheSeveralIdsAskWalletms() {
        // User 99 never made a transfer, so walletms has no wallet for it. Reading 42 proves a
        // single-id get is served from the cache.
        cache(99, 42);
        assertEquals(42, WalletClient.getInstance().get("99").getFirst().balance, 0);

        transfer(4, TransferAction.DEPOSIT, 4);
        transfer(5, TransferAction.DEPOSIT, 5);
        // The cached 1000 for user 4 is ignored below. A comma-separated get asks walletms, which
        // answers 4 and 5 in the order requested.
        cache(4, 1000);
        APIResponse<Wallet> wallets = WalletClient.getInstance().get("4,5");
        assertEquals(2, wallets.content.size());
        assertEquals(4, wallets.content.get(0).balance, 0);
        assertEquals(5, wallets.content.get(1).balance, 0);
    }
}
