// Replacement for OkGo 3's FileCallback: written for this project from its callers; writes the body to
// dir/name, reporting download progress.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {
    private final String dir;
    private final String name;

    public FileCallback(String dir, String name) { this.dir = dir; this.name = name; }

    @Override public File convertResponse(okhttp3.Response response) throws Throwable {
        // Dir and name are used exactly as given; OkGo's own FileCallback fills an empty folder or
        // name from its download folder or from the response.
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Progress progress = new Progress(response.body().contentLength());
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                final Progress p = progress.add(n);
                if (p != null) OkGo.getInstance().getDelivery().post(() -> downloadProgress(p));
            }
        }
        if (progress.totalSize < 0) {
            final Progress p = progress.add(-1);
            OkGo.getInstance().getDelivery().post(() -> downloadProgress(p));
        }
        return file;
    }
}
