/*
 * Uses ActivateStep's activation unchanged, as a concrete class the chain can create.
 */
package app.common.gecko.core.interceptor.file.full;

import app.common.gecko.core.interceptor.ActivateStep;

public class FileFullActivateInterceptor extends ActivateStep {
}
