package app.common.gecko.core.interceptor.zip.patch;

import app.common.gecko.core.interceptor.ActivateStep;

public class ZipPatchActivateInterceptor extends ActivateStep {
}
