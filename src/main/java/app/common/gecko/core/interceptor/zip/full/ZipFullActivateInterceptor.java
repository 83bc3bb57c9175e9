package app.common.gecko.core.interceptor.zip.full;

import app.common.gecko.core.interceptor.ActivateStep;

public class ZipFullActivateInterceptor extends ActivateStep {
}
