package app.reward.ipc;

import android.content.Context;

import app.download.api.AdEventsHolder;
import app.download.api.core.AppHolder;

/**
 * A reward video's listener, registered off the main thread with the multi-process listener
 * manager under its slot's code id, so the video page can reach it.
 */
public class RewardManager {
    public final Context context;
    public final String codeId;
    public final AdEventsHolder.VideoAdEvents listener;

    public RewardManager(Context context, String codeId, AdEventsHolder.VideoAdEvents listener) {
        this.context = context;
        this.codeId = codeId;
        this.listener = listener;
    }

    public void register() {
        AppHolder.getDispatcher().execute(new RewardVideoRegisterTask(this, 0));
    }
}
