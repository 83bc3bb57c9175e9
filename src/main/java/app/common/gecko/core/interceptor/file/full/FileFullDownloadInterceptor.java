package app.common.gecko.core.interceptor.file.full;

import app.common.gecko.core.interceptor.PackageDownloadStep;

public class FileFullDownloadInterceptor extends PackageDownloadStep {
}
