/*
 * String names for the two outcomes of a wallet transfer.
 */
package clients.walletms;

public class TransferStatus {

    public static final String FAILED = "FAILED";
    public static final String SUCCESS = "SUCCESS";
}
