/*
 * Event names that EventTracker writes after "event " in each line.
 */
package mobi.oneway.export.enums;

public enum EventType {
    ready, show, click, close, end, adFail, reward
}
