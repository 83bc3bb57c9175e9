/*
 * Declares two callbacks, one for dismissal and one for a click.
 */
package app.download.api;

public interface DismissListener {
    void onDismiss();
    void onClick();
}
