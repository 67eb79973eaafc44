package dev.shreyaspatil.easyupipayment.model;

/** Stand-in for EasyUpiPayment's answer to one payment: its outcome. */
public class TransactionDetails {
    private final TransactionStatus transactionStatus;

    public TransactionDetails(TransactionStatus transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }
}
