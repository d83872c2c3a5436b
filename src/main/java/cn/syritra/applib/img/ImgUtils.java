/*
 * Fluent builder for one Glide image load: build stores the context, load and addTransform record
 * the URL and request options, and into starts the load into the target view.
 */
package cn.syritra.applib.img;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载(Glide)，占位图/错误图与缓存见 {@link InitGlideModule}
 * <p>ImgUtils.build(ctx).load(url).addTransform(Transform.CIRCLE, 0).into(iv)</p>
 */
public class ImgUtils {
    private final Context ctx;
    private String url;
    /**
     * Glide RequestOptions calls return the options to use, so each transform is assigned back
     * into this field.
     */
    private RequestOptions options = new RequestOptions();

    private ImgUtils(Context ctx) {
        this.ctx = ctx;
    }

    public static ImgUtils build(Context ctx) {
        return new ImgUtils(ctx);
    }

    public ImgUtils load(String url) {
        this.url = url;
        return this;
    }

    /**
     * @param radius 圆角半径(px)，ROUNDED时使用
     */
    public ImgUtils addTransform(Transform transform, int radius) {
        switch (transform) {
            case CIRCLE:
                options = options.circleCrop();
                break;
            case ROUNDED:
                options = options.transform(new RoundedCorners(radius));
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * Glide requires into to be called on the main thread.
     */
    public void into(ImageView iv) {
        Glide.with(ctx).load(url).apply(options).into(iv);
    }
}
