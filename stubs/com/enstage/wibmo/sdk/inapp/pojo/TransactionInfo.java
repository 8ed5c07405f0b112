// Part of the stand-in for the Wibmo wallet SDK (com.enstage.wibmo.sdk), which no registry here
// serves: the transaction part of an in-app payment request.
package com.enstage.wibmo.sdk.inapp.pojo;

import java.io.Serializable;

public class TransactionInfo implements Serializable {

    private String txnAmount;
    private String txnCurrency;
    private String[] supportedPaymentType;
    private String txnDesc;
    private String merAppData;
    private String merTxnId;

    public String getTxnAmount() { return txnAmount; }
    public void setTxnAmount(String txnAmount) { this.txnAmount = txnAmount; }
    public String getTxnCurrency() { return txnCurrency; }
    public void setTxnCurrency(String txnCurrency) { this.txnCurrency = txnCurrency; }
    public String[] getSupportedPaymentType() { return supportedPaymentType; }
    public void setSupportedPaymentType(String[] supportedPaymentType) { this.supportedPaymentType = supportedPaymentType; }
    public String getTxnDesc() { return txnDesc; }
    public void setTxnDesc(String txnDesc) { this.txnDesc = txnDesc; }
    public String getMerAppData() { return merAppData; }
    public void setMerAppData(String merAppData) { this.merAppData = merAppData; }
    public String getMerTxnId() { return merTxnId; }
    public void setMerTxnId(String merTxnId) { this.merTxnId = merTxnId; }
}
