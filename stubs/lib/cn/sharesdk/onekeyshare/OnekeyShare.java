// Stand-in for ShareSDK's OnekeyShare: the share panel; show records the last share in lastShown.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

    public static OnekeyShare lastShown;

    private String title;
    private String titleUrl;
    private String text;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * No share panel is shown here, unlike ShareSDK; this only records the share in lastShown.
     */
    public void show(Context context) {
        lastShown = this;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
