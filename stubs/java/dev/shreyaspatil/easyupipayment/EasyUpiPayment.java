package dev.shreyaspatil.easyupipayment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import dev.shreyaspatil.easyupipayment.exception.AppNotFoundException;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

/**
 * Stand-in for the EasyUpiPayment library (no registry serves it). Billing is not rebuilt, so the
 * payment details are not kept: every payment answers unpaid (FAILURE), delivered on the main
 * thread after startPayment returns.
 */
public class EasyUpiPayment {
    private PaymentStatusListener listener;

    /**
     * Launches no UPI app, unlike the library; the set listener always gets FAILURE.
     */
    public void startPayment() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onTransactionCompleted(new TransactionDetails(TransactionStatus.FAILURE));
            }
        });
    }

    public void setPaymentStatusListener(PaymentStatusListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        public Builder(Activity activity) {
        }

        public Builder setPayeeVpa_2(String payeeVpa) {
            return this;
        }

        public Builder setPayeeName_2(String payeeName) {
            return this;
        }

        public Builder setPayeeMerchantCode_2(String payeeMerchantCode) {
            return this;
        }

        public Builder setTransactionId_2(String transactionId) {
            return this;
        }

        public Builder setTransactionRefId_2(String transactionRefId) {
            return this;
        }

        public Builder setDescription_2(String description) {
            return this;
        }

        public Builder setAmount_2(String amount) {
            return this;
        }

        /**
         * Never throws here, unlike the library, which throws when no UPI app is found.
         */
        public EasyUpiPayment build() throws AppNotFoundException {
            return new EasyUpiPayment();
        }
    }
}
