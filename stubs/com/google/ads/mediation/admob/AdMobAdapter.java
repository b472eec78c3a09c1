// Stands in for the AdMob mediation adapter; requests only name its class for their extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
