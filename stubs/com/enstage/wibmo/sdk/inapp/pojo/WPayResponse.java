// Part of the stand-in for the Wibmo wallet SDK (com.enstage.wibmo.sdk), which no registry here
// serves: the outcome of an in-app payment.
package com.enstage.wibmo.sdk.inapp.pojo;

import java.io.Serializable;

public class WPayResponse implements Serializable {

    private String resCode;
    private String resDesc;
    private String wibmoTxnId;
    private String msgHash;
    private String dataPickUpCode;

    public String getResCode() { return resCode; }
    public void setResCode(String resCode) { this.resCode = resCode; }
    public String getResDesc() { return resDesc; }
    public void setResDesc(String resDesc) { this.resDesc = resDesc; }
    public String getWibmoTxnId() { return wibmoTxnId; }
    public void setWibmoTxnId(String wibmoTxnId) { this.wibmoTxnId = wibmoTxnId; }
    public String getMsgHash() { return msgHash; }
    public void setMsgHash(String msgHash) { this.msgHash = msgHash; }
    public String getDataPickUpCode() { return dataPickUpCode; }
    public void setDataPickUpCode(String dataPickUpCode) { this.dataPickUpCode = dataPickUpCode; }
}
