package com.am.Health.http;

/** The client's cookie store outlives a test in the same sandbox: each test starts without a session. */
public class Cookies {

    /**
     * Called by ScreenTestBase before every test, so no request carries an earlier session.
     */
    public static void clear() {
        HttpPostBase.httpClient.getCookieStore().clear();
    }
}
