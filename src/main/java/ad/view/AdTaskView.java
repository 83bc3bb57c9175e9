/*
 * Empty marker interface. CoinRewardDialog implements it and casts AdHolder's taskView back to
 * itself.
 */
package ad.view;

public interface AdTaskView { }
