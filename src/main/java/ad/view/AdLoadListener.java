/*
 * Download listener with no behavior of its own; its constructor takes a patch activity and an ad
 * entity but keeps neither.
 */
package ad.view;

import com.solrarix.red.adlib.ui.AdPatchBaseActivity;
import com.jk.core.qjpsped.BaseAdEntity;

import app.download.api.AppDownloader;

public class AdLoadListener implements AppDownloader.Listener {
    public AdLoadListener(AdPatchBaseActivity adPatchBaseActivity, BaseAdEntity baseAdEntity) {
    }
}
