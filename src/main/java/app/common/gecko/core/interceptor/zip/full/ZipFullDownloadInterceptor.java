package app.common.gecko.core.interceptor.zip.full;

import app.common.gecko.core.interceptor.PackageDownloadStep;

public class ZipFullDownloadInterceptor extends PackageDownloadStep {
}
