package app.common.gecko.core.interceptor.file.patch;

import app.common.gecko.core.interceptor.PackageVerifyStep;

public class FilePatchVerifyInterceptor extends PackageVerifyStep {
}
