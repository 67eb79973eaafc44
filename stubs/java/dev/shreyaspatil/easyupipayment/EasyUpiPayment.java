package dev.shreyaspatil.easyupipayment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import dev.shreyaspatil.easyupipayment.exception.AppNotFoundException;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

/**
 * Stand-in for the EasyUpiPayment library (no registry serves it). Billing is not rebuilt: every
 * payment answers unpaid (FAILURE), delivered on the main thread after startPayment returns.
 */
public class EasyUpiPayment {
    private final Builder builder;
    private PaymentStatusListener listener;

    private EasyUpiPayment(Builder builder) {
        this.builder = builder;
    }

    public void startPayment() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onTransactionCompleted(new TransactionDetails(builder.transactionId, builder.transactionRefId,
                        builder.amount, TransactionStatus.FAILURE));
            }
        });
    }

    public void setPaymentStatusListener(PaymentStatusListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private String payeeVpa, payeeName, payeeMerchantCode, transactionId, transactionRefId, description, amount;

        public Builder(Activity activity) {
        }

        public Builder setPayeeVpa_2(String payeeVpa) {
            this.payeeVpa = payeeVpa;
            return this;
        }

        public Builder setPayeeName_2(String payeeName) {
            this.payeeName = payeeName;
            return this;
        }

        public Builder setPayeeMerchantCode_2(String payeeMerchantCode) {
            this.payeeMerchantCode = payeeMerchantCode;
            return this;
        }

        public Builder setTransactionId_2(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setTransactionRefId_2(String transactionRefId) {
            this.transactionRefId = transactionRefId;
            return this;
        }

        public Builder setDescription_2(String description) {
            this.description = description;
            return this;
        }

        public Builder setAmount_2(String amount) {
            this.amount = amount;
            return this;
        }

        public EasyUpiPayment build() throws AppNotFoundException {
            return new EasyUpiPayment(this);
        }
    }
}
