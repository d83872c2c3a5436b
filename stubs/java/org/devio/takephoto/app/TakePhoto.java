// Replacement for TakePhoto (org.devio.takephoto, not served by any registry here): written for this project from its callers.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the system camera / picker for its fragment and, on the result, compresses each image to
 * the CompressConfig into a JPEG in the app's cache dir (on the calling thread).
 */
public class TakePhoto {
    private static final int REQ_CAPTURE = 7101, REQ_PICK = 7102;
    private final TakePhotoFragment fragment;
    private CompressConfig config;
    private Uri captureUri;
    private int limit;

    TakePhoto(TakePhotoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * showCompressDialog is ignored here, whereas the library shows a progress dialog while
     * compressing when it is true.
     */
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.config = config;
    }

    /** The camera, writing the photo to outUri. */
    public void onPickFromCapture(Uri outUri) {
        captureUri = outUri;
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, outUri), REQ_CAPTURE);
    }

    /** The gallery; at most limit images are taken from its answer. */
    public void onPickMultiple(int limit) {
        this.limit = limit;
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1), REQ_PICK);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_CAPTURE && requestCode != REQ_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            fragment.takeCancel();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (requestCode == REQ_CAPTURE) {
            uris.add(captureUri);
        } else if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && i < limit; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        TResult result = new TResult();
        try {
            for (Uri uri : uris) {
                result.getImages().add(new TImage(compress(uri)));
            }
        } catch (Exception e) {
            fragment.takeFail(result, e.toString());
            return;
        }
        if (uris.isEmpty()) {
            fragment.takeFail(result, "no image");
            return;
        }
        if (requestCode == REQ_CAPTURE && !config.isEnableReserveRaw() && "file".equals(captureUri.getScheme())) {
            new File(captureUri.getPath()).delete();
        }
        fragment.takeSuccess(result);
    }

    private String compress(Uri uri) throws IOException {
        Context ctx = fragment.getContext();
        ContentResolver resolver = ctx.getContentResolver();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        decode(resolver, uri, opts);
        int longer = Math.max(opts.outWidth, opts.outHeight);
        if (longer <= 0) {
            throw new IOException("not an image: " + uri);
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (longer / (opts.inSampleSize * 2) >= config.getMaxPixel()) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(resolver, uri, opts);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + uri);
        }
        longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > config.getMaxPixel()) {
            float scale = (float) config.getMaxPixel() / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        int quality = 100;
        do {
            jpeg.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
            quality -= 10;
        } while (jpeg.size() > config.getMaxSize() && quality > 0);
        File out = new File(ctx.getCacheDir(), "takephoto_" + System.nanoTime() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            jpeg.writeTo(fos);
        }
        return out.getPath();
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options opts) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, opts);
        }
    }
}
