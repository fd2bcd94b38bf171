/*
 * Bundles a request URL with async-http RequestParams for a later request. Files and streams can
 * be added to the params. The map constructor also keeps the original map in signParams, alongside
 * the params built from it.
 */
package com.am.Health.http;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

public class UrlParamsBean {
    public String url;
    public RequestParams params;
    public Map<String, String> signParams;

    private UrlParamsBean(String url, RequestParams params) {
        this.url = url;
        this.params = params;
    }

    public UrlParamsBean(String url) {
        this.url = url;
        this.params = new RequestParams();
    }

    public UrlParamsBean(String url,Map<String, String> params) {
        this.url = url;
        this.signParams = params;
        this.params = new RequestParams(params);
    }

    /**
     * When the file does not exist, RequestParams throws FileNotFoundException; it is printed, and
     * the method returns without adding the file.
     */
    public void setFileParam(String key, File file){
        if (this.params!=null){

            try {
                this.params.put(key,file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    public void setInputStreamParam(String key,InputStream inputStream){
        if (this.params!=null){
            this.params.put(key,inputStream);
        }
    }

}
