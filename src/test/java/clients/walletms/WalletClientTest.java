package clients.walletms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.hazelcast.HzInstance;
import com.hazelcast.core.IMap;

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
        WalletMs.start();
    }

    private static Transfer transfer(long userId, String action, double amount) {
        Transfer transfer = new Transfer();
        transfer.user_id = userId;
        transfer.action = action;
        transfer.amount = amount;
        return WalletClient.getInstance().transfer(transfer).getFirst();
    }

    private static void cache(long userId, double balance) {
        Wallet wallet = new Wallet();
        wallet.user_id = userId;
        wallet.balance = balance;
        HzInstance.getInstance().<Long, Wallet>getMap("walletms_wallet").put(userId, wallet);
    }

    @Test
    public void depositThenWithdraw() {
        Transfer deposit = transfer(1, TransferAction.DEPOSIT, 100);
        assertEquals(TransferStatus.SUCCESS, deposit.status);
        assertEquals(0, deposit.amount_before, 0);
        assertEquals(100, deposit.amount_after, 0);
        Transfer withdraw = transfer(1, TransferAction.WITHDRAW, 30);
        assertEquals(TransferStatus.SUCCESS, withdraw.status);
        assertEquals(100, withdraw.amount_before, 0);
        assertEquals(70, withdraw.amount_after, 0);
    }

    @Test
    public void withdrawBeyondBalanceFails() {
        transfer(2, TransferAction.DEPOSIT, 10);
        Transfer withdraw = transfer(2, TransferAction.WITHDRAW, 50);
        assertEquals(TransferStatus.FAILED, withdraw.status);
        assertNotNull(withdraw.message);
        assertEquals(10, withdraw.amount_after, 0);
        assertEquals(10, WalletClient.getInstance().get("2").getFirst().balance, 0);
    }

    @Test
    public void transferLookup() {
        Transfer deposit = transfer(3, TransferAction.DEPOSIT, 5);
        Transfer found = WalletClient.getInstance().transfer(deposit.transfer_id).getFirst();
        assertEquals(deposit.transfer_id, found.transfer_id);
        assertEquals(5, found.amount_after, 0);
        assertEquals(APIStatus.ERROR, WalletClient.getInstance().transfer("unknown").status);
    }

    @Test
    public void oneIdReadsTheCacheSeveralIdsAskWalletms() {
        cache(99, 42);
        assertEquals(42, WalletClient.getInstance().get("99").getFirst().balance, 0);

        transfer(4, TransferAction.DEPOSIT, 4);
        transfer(5, TransferAction.DEPOSIT, 5);
        cache(4, 1000);
        APIResponse<Wallet> wallets = WalletClient.getInstance().get("4,5");
        assertEquals(2, wallets.content.size());
        assertEquals(4, wallets.content.get(0).balance, 0);
        assertEquals(5, wallets.content.get(1).balance, 0);
    }
}
