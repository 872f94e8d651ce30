/*
 * Close reasons passed to onAdClose and onAdFinish; COMPLETED is the only one.
 */
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    COMPLETED
}
