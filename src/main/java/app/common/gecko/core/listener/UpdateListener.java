package app.common.gecko.core.listener;

import java.util.List;

import app.common.gecko.core.model.UpdatePackage;

/**
 * Told of a resource-package update; every method does nothing unless overridden.
 */
public abstract class UpdateListener {

    public void onCheckServerVersionSuccess(List<UpdatePackage> packages) {
    }

    public void onCheckServerVersionFail(Throwable error) {
    }

    public void onDownloadStart(UpdatePackage pkg) {
    }

    public void onDownloadSuccess(UpdatePackage pkg) {
    }

    public void onDownloadFail(UpdatePackage pkg, Throwable error) {
    }

    /** A step after the download (verify, merge, unzip, copy) or the whole package failed. */
    public void onUpdateFailed(UpdatePackage pkg, Throwable error) {
    }

    public void onActivateSuccess(UpdatePackage pkg) {
    }

    public void onActivateFail(UpdatePackage pkg, Throwable error) {
    }

    /** The package's run ended; the version is in use. */
    public void onUpdateSuccess(UpdatePackage pkg) {
    }
}
