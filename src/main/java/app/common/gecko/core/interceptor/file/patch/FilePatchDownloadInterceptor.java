package app.common.gecko.core.interceptor.file.patch;

import app.common.gecko.core.interceptor.PackageDownloadStep;

public class FilePatchDownloadInterceptor extends PackageDownloadStep {
}
