package app.common.gecko.core.interceptor.zip.full;

import app.common.gecko.core.interceptor.PackageVerifyStep;

public class ZipFullVerifyInterceptor extends PackageVerifyStep {
}
