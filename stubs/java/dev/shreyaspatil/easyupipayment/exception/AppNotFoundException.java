package dev.shreyaspatil.easyupipayment.exception;

/** Stand-in for EasyUpiPayment's "no UPI app" error. */
public class AppNotFoundException extends Exception {
}
