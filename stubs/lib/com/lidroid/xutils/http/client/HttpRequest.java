// Stand-in for xUtils 2: HttpRequest, here only the holder of the request methods.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only POST exists here; xUtils also has GET, PUT, DELETE and other methods.
         */
        POST
    }
}
