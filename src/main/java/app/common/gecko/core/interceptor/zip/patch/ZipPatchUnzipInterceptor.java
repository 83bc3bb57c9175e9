package app.common.gecko.core.interceptor.zip.patch;

import app.common.gecko.core.interceptor.zip.UnzipStep;

public class ZipPatchUnzipInterceptor extends UnzipStep {
}
