package com.quanetia.android.model.common;

/**
 * Title and subtitle of a header, and whether its section is filled in validly.
 */
public class HeaderData {

    private String header;

    private String subHeader;

    private boolean isValid;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSubHeader() {
        return subHeader;
    }

    public void setSubHeader(String subHeader) {
        this.subHeader = subHeader;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }
}
