package com.ralrotix.kongchepei.model;

/**
 * Payment record; the enums store short codes rather than constant names.
 */
public interface JFPaymentTransaction extends JFObject {

    public String getPayerObjectId();

    public void setPayerObjectId(String id);

    public String getPaymentId();

    public Double getAmount();

    public void setAmount(Double amount);

    public JFPaymentTransaction$PaymentType getPaymentType();

    public void setPaymentType(JFPaymentTransaction$PaymentType type);

    public JFPaymentTransaction$PayStatus getPayStatus();

    public void setPayStatus(JFPaymentTransaction$PayStatus status);

    public Double getRefund();

    public void setRefund(Double refund);

}
