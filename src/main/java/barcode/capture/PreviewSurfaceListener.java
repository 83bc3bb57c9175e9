package barcode.capture;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.journeyapps.barcodescanner.CameraPreview;

/**
 * Records the surface size and calls preview.h() whenever the surface appears or resizes.
 */
public class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {


    public final CameraPreview preview;

    public PreviewSurfaceListener(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        preview.s = new PreviewSize(i, i2);
        preview.h();
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
        this.preview.s = new PreviewSize(i, i2);
        this.preview.h();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false leaves releasing the SurfaceTexture to this side rather than the
        // TextureView.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
