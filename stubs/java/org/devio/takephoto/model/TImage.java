// Replacement for TakePhoto (org.devio.takephoto, not served by any registry here): written for this project from its callers.
package org.devio.takephoto.model;

public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
