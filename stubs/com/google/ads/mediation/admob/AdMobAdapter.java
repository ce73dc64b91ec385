// Stand-in for the Google Mobile Ads library (no registry serves it): names the AdMob network
// that AdRequest extras are meant for.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
