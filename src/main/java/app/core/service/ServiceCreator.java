/*
 * Factory that builds a service from optional parameters and must not return null.
 */
package app.core.service;

import androidx.annotation.NonNull;

public interface ServiceCreator<T> {
    @NonNull
    T create(Object... params);
}
