// Stand-in for the TradPlus ads SDK (com.tradplus.ads); see open/TPAdUnit.
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public String rewardName = "";
}
