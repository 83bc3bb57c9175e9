package app.common.gecko.core.interceptor.zip.patch;

import app.common.gecko.core.interceptor.PackageVerifyStep;

public class ZipPatchVerifyInterceptor extends PackageVerifyStep {
}
