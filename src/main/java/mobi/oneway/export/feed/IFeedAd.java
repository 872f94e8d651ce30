package mobi.oneway.export.feed;

/**
 * One feed ad handed out by a plug-in.
 */
public interface IFeedAd {
}
