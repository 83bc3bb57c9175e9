package app.common.gecko.core.interceptor.file.patch;

import app.common.gecko.core.interceptor.ActivateStep;

public class FilePatchActivateInterceptor extends ActivateStep {
}
