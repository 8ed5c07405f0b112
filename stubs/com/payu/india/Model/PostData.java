// Stand-in for the PayU India SDK's PostData (com.payu.india.Model), which no registry here serves:
// the outcome of building a payment post; code 0 means the post data in the result was built.
package com.payu.india.Model;

public class PostData {

    public static final int SUCCESS = 0;
    public static final int ERROR = 5;

    private final int code;
    private final String status;
    private final String result;

    public PostData(int code, String status, String result) {
        this.code = code;
        this.status = status;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }
}
