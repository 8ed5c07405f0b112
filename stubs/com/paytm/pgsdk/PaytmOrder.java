// Stand-in for the Paytm payment gateway SDK's PaytmOrder (com.paytm.pgsdk), which no registry here
// serves: the order parameters sent to the gateway.
package com.paytm.pgsdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = requestParamMap == null
                ? new HashMap<String, String>() : new HashMap<>(requestParamMap);
    }

    public Map<String, String> getRequestParamMap() {
        return Collections.unmodifiableMap(requestParamMap);
    }
}
