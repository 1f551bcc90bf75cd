/*
 * Abstract response body readable as a string, bytes, a Reader or an InputStream, with close to
 * release it.
 */
package com.welnodor.sdk.lib.net;

import androidx.annotation.Keep;

import java.io.InputStream;
import java.io.Reader;

@Keep
public abstract class ResponseBody {
    public abstract String string();
    public abstract byte[] bytes();
    public abstract Reader charStream();
    public abstract InputStream byteStream();
    public abstract void close();
}
