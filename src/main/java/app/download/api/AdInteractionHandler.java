/*
 * Exposes an ad's AdContent and declares callbacks for clicks, touches and string actions on
 * views, each carrying an index.
 */
package app.download.api;

import android.view.View;

import app.download.api.core.model.AdContent;

public interface AdInteractionHandler {

    public interface ViewEvents {
        void onViewClick(View v, int index);
        void onViewTouch(View v, float x, float y);
        void onViewAction(View v, String s, int index);
    }

    public interface ViewTag {
    }

    AdContent getAdContent();

}
