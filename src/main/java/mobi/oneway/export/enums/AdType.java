/*
 * Every ad type, each of which gets its own slot list in AdRegistry.
 */
package mobi.oneway.export.enums;

public enum AdType {
    rewarded, interstitial, interstitialimage, interactive, feed, splash
}
