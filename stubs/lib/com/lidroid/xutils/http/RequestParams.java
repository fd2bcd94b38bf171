// Stand-in for xUtils 2: the body parameters of a request, sent as multipart/form-data.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<Object[]> bodyParams = new ArrayList<Object[]>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
    }

    public HttpEntity getEntity() {
        Charset utf8 = Charset.forName("UTF-8");
        // The body is always multipart here, even with no file; xUtils sends text-only body
        // parameters URL-encoded.
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setCharset(utf8);
        for (Object[] param : bodyParams) {
            String name = (String) param[0];
            if (param[1] instanceof File) {
                File file = (File) param[1];
                builder.addBinaryBody(name, file, ContentType.APPLICATION_OCTET_STREAM, file.getName());
            } else {
                builder.addTextBody(name, (String) param[1], ContentType.create("text/plain", utf8));
            }
        }
        return builder.build();
    }
}
