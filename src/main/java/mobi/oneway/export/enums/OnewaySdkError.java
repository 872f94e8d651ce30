/*
 * Error codes given to listeners; CAMPAIGN_NO_FILL is the only value.
 */
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    CAMPAIGN_NO_FILL
}
