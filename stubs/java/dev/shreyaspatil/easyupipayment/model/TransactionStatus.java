package dev.shreyaspatil.easyupipayment.model;

/** Stand-in for EasyUpiPayment's payment outcome. */
public enum TransactionStatus {
    SUCCESS, FAILURE
}
