// Stand-in for the Branch SDK's BranchError (io.branch.referral): the failure handed to a callback.
package io.branch.referral;

public class BranchError {

    private final String message;
    private final int code;

    public BranchError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return code;
    }
}
