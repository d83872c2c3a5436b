// Stand-in for the Alibaba feedback SDK's downloader: written for this project from its one caller
// (xblink.f.a.l). Fetches a URL's bytes with HttpURLConnection.
package com.alibaba.sdk.android.feedback.util.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class b {
    private final String url;

    public b(String url) {
        this.url = url;
    }

    /** The body of a 2xx answer, or null when the download fails. */
    public byte[] a() {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            if (c.getResponseCode() / 100 != 2)
                return null;
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; )
                out.write(buf, 0, n);
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (c != null)
                c.disconnect();
        }
    }
}
