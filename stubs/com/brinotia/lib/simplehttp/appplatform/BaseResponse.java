// Stand-in for the maker's SimpleHttp reply envelope {"code":0,"data":...} (error: non-zero code and
// "error"), as the upgrade client reads it.
package com.brinotia.lib.simplehttp.appplatform;

public class BaseResponse<T> {
    public int code;
    public T data;

    public boolean isSuccessful() {
        return code == 0;
    }

    public T getData() {
        return data;
    }
}
