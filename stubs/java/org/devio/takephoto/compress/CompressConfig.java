// Replacement for TakePhoto (org.devio.takephoto, not served by any registry here): written for this project from its callers.
package org.devio.takephoto.compress;

/** How a picked image is compressed: longer side at most maxPixel, JPEG at most maxSize bytes. */
public class CompressConfig {
    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;
    private boolean enableReserveRaw = true;

    private CompressConfig() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    /** Whether a photo taken with the camera is kept after compressing it. */
    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder enableReserveRaw(boolean enable) {
            config.enableReserveRaw = enable;
            return this;
        }

        public Builder setMaxSize(int bytes) {
            config.maxSize = bytes;
            return this;
        }

        public Builder setMaxPixel(int pixels) {
            config.maxPixel = pixels;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
