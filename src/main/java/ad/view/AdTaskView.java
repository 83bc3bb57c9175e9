package ad.view;

/**
 * Marker type. CoinRewardDialog implements it, and AdHolder exposes one as holder.
 */
public interface AdTaskView { }
