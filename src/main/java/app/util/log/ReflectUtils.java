package app.util.log;

import java.lang.reflect.Method;

/**
 * Finds an optional SDK entry point by name at run time.
 */
public final class ReflectUtils {
    /**
     * The public method, or null when the class or the method is not there.
     */
    public static Method findMethod(String className, String methodName, Class<?>... parameterTypes) {
        try {
            return Class.forName(className).getMethod(methodName, parameterTypes);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        }
    }
}
