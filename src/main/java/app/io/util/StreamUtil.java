package app.io.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.internal.Util;

public class StreamUtil
{
    /**
     * Reads the stream to its end; a null stream gives null, and both streams go to Util.closeQuietly
     * afterwards, on success or exception.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException
    {
        if (inputStream == null) { return null; }
        else
        {
            byte[] buffer = new byte[4096];
            ByteArrayOutputStream baos = null;

            try
            {
                baos = new ByteArrayOutputStream();

                while (true)
                {
                    int read = inputStream.read(buffer);
                    // A read of 0 also ends the loop, not only -1.
                    if (read <= 0) { return baos.toByteArray(); }

                    baos.write(buffer, 0, read);
                }
            }
            finally
            {
                Util.closeQuietly(inputStream);
                Util.closeQuietly(baos);
            }
        }
    }
}
