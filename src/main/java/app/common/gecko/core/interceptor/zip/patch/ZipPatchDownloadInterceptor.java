package app.common.gecko.core.interceptor.zip.patch;

import app.common.gecko.core.interceptor.PackageDownloadStep;

public class ZipPatchDownloadInterceptor extends PackageDownloadStep {
}
