// Stand-in for the TradPlus ads SDK (com.tradplus.ads); see open/TPAdUnit.
package com.tradplus.ads.base.bean;

public class TPAdError {
    private int errorCode;
    private String errorMsg;

    public TPAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
