/*
 * Interstitial image listener type; every callback comes from AdMonitor.
 */
package mobi.oneway.export.AdListener;

public interface OWInterstitialImageAdListener extends AdMonitor {
}
