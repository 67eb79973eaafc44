package dev.shreyaspatil.easyupipayment.model;

/** Stand-in for EasyUpiPayment's answer to one payment. */
public class TransactionDetails {
    private final String transactionId, transactionRefId, amount;
    private final TransactionStatus transactionStatus;

    public TransactionDetails(String transactionId, String transactionRefId, String amount, TransactionStatus transactionStatus) {
        this.transactionId = transactionId;
        this.transactionRefId = transactionRefId;
        this.amount = amount;
        this.transactionStatus = transactionStatus;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }
}
