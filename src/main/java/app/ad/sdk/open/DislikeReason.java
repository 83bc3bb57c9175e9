package app.ad.sdk.open;

import java.util.List;

/**
 * A reason the dislike dialog offers; one with sub-options opens them instead of counting as chosen.
 */
public class DislikeReason {
    public final String name;
    public final List<DislikeReason> subOptions;

    public DislikeReason(String name, List<DislikeReason> subOptions) {
        this.name = name;
        this.subOptions = subOptions;
    }

    public boolean hasSubOptions() {
        return subOptions != null && !subOptions.isEmpty();
    }
}
