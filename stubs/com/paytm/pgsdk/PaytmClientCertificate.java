// Stand-in for the Paytm payment gateway SDK's PaytmClientCertificate (com.paytm.pgsdk), which no
// registry here serves: an optional client certificate. The callers pass none.
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
