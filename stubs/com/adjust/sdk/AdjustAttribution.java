// Stand-in for the Adjust SDK (com.adjust.sdk); see Adjust.
package com.adjust.sdk;

public class AdjustAttribution {
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
}
