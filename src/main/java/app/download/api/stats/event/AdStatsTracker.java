/*
 * Only nests AdStatsEvent, an empty static type with no members.
 */
package app.download.api.stats.event;

public class AdStatsTracker {

    public static class AdStatsEvent {
    }
}
