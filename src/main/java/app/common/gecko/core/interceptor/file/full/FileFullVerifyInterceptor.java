package app.common.gecko.core.interceptor.file.full;

import app.common.gecko.core.interceptor.PackageVerifyStep;

public class FileFullVerifyInterceptor extends PackageVerifyStep {
}
