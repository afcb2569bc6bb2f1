package com.ralrotix.kongchepei.model;

/**
 * Entity view of a payment; its getters use PayState naming for the status.
 */
public interface JFPaymentTransactionEntity extends JFEntity {

    public String getUserId();

    public void setUserId(String userId);

    public Double getAmount();

    public void setAmount(Double amount);

    public JFPaymentTransactionEntity$PaymentType getPaymentType();

    public void setPaymentType(JFPaymentTransactionEntity$PaymentType paymentType);

    public JFPaymentTransactionEntity$PayStatus getPayState();

    public void setPayState(JFPaymentTransactionEntity$PayStatus payState);

    public String getBank();

    /**
     * Writes the Bank column even though the parameter is called paymentId.
     */
    public void setBank(String paymentId);

    public String getPaymentId();

    public Double getRefund();

    public void setRefund(Double refund);

}
