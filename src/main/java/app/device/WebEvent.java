/*
 * One web event whose name, fallback flag and extra JSON are fixed at construction; only id is
 * assigned afterwards.
 */
package app.device;

public class WebEvent {
    public final String event;
    public final boolean useFallback;
    public final String extJson;
    public long id;

    public WebEvent(String event, boolean useFallback, String extJson) {
        this.event = event;
        this.useFallback = useFallback;
        this.extJson = extJson;
    }
}
