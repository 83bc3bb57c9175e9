package app.common.gecko.core.interceptor.zip.full;

import app.common.gecko.core.interceptor.zip.UnzipStep;

public class ZipFullUnzipInterceptor extends UnzipStep {
}
