/*
 * Interceptor implementation whose constructor accepts a text argument and keeps nothing.
 */
package app.text.wrap;

import net.Interceptor;

public class TextHolder implements Interceptor
{
    public TextHolder(String text)
    {

    }
}
