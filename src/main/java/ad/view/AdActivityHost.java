/*
 * Empty marker interface. VideoAdPresenter casts its host to AdInVideoBaseActivity and to Context.
 */
package ad.view;

public interface AdActivityHost { }
