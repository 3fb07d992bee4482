/*
 * String names for the two directions of a wallet transfer.
 */
package clients.walletms;

public class TransferAction {

    public static final String DEPOSIT = "DEPOSIT";
    public static final String WITHDRAW = "WITHDRAW";
}
