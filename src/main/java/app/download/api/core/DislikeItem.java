package app.download.api.core;

/**
 * One reason a user may give for disliking a reward video's ad.
 */
public class DislikeItem {
    public final String name;

    public DislikeItem(String name) {
        this.name = name;
    }
}
