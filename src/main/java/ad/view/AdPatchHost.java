/*
 * Empty marker interface. PatchAdPresenter casts its host to AdPatchBaseActivity to call showAd.
 */
package ad.view;

public interface AdPatchHost {
}
