/*
 * Static helpers that load images into an ImageView through Glide. Each builds RequestOptions for
 * the placeholder and error drawables plus a crop or rounding mode, then loads a URL, Uri,
 * resource id or Bitmap. Several String-URL loaders wrap the work in a try/catch that discards
 * exceptions, leaving the view unchanged on failure. Rounded output comes either from Glide's
 * RoundedCorners, with loadTransform supplying a matching rounded thumbnail of the error drawable,
 * or from getRoundBitmapByShader, which redraws a bitmap into a rounded rectangle.
 */
package com.torvovio.emotiontv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.torvovio.emotiontv.R;

/**
 * Glide图片加载使用类
 */
public class ImageLoadUtils {


    /**
     * 加载列表项图片，视频地址显示默认图
     *
     * @param imageView
     * @param url
     */
    public static void loadItemImage(ImageView imageView, String url) {

        RequestOptions options = new RequestOptions()
                .error(R.drawable.shape_func_err)
                .placeholder(R.drawable.shape_func_err)
                .dontAnimate()
                .centerCrop();
        // url must not be null, because endsWith is called on it. A URL ending in .mp4 skips the
        // network load and shows the error shape directly, without any of the options above.
        if (!url.endsWith(".mp4")) {
            Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
        } else {
            Glide.with(imageView.getContext()).load(R.drawable.shape_func_err).into(imageView);
        }
    }

    /**
     * 加载头像
     *
     * @param imageView
     * @param url
     */
    public static void loadAvatar(ImageView imageView, String url) {
        // override requests a decode at the pixel size Util.transPX returns for 40, and circleCrop
        // then trims it to a circle. The placeholder and the error image share the default image.
        RequestOptions options = new RequestOptions()
                .override(Util.transPX(40))
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .circleCrop();
        // Any exception, such as Glide.with rejecting a destroyed activity, is swallowed and the
        // view is left as it was.
        try {
            Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 加载头像
     *
     * @param imageView
     * @param uri
     */
    public static void loadAvatar(ImageView imageView, Uri uri) {
        // Same options as the String overload but loads a Uri, and has no try/catch, so exceptions
        // reach the caller.
        RequestOptions req = new RequestOptions()
                .circleCrop()
                .override(Util.transPX(40))
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image);
        Glide.with(imageView.getContext()).load(uri).apply(req).into(imageView);
    }

    public static void loadImage(ImageView imageView, String url,
                                 int errorRes) {
        try {
            RequestOptions req = new RequestOptions();
            // The returned builder is discarded. A RequestOptions made with new mutates itself and
            // returns the same instance, so req still carries these settings. PREFER_RGB_565 asks
            // for 2 bytes per pixel instead of 4, giving up alpha where Glide honours it.
            req.placeholder(errorRes)
                    .error(errorRes)
                    .centerCrop()
                    .format(DecodeFormat.PREFER_RGB_565);
            Glide.with(imageView.getContext()).load(url).apply(req).into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Loads a drawable resource; fitCenter keeps the whole image visible.
     */
    public static void loadImage(ImageView imageView, int resId, int error) {
        RequestOptions req = new RequestOptions();
        req.placeholder(error)
                .error(error).fitCenter();
        Glide.with(imageView.getContext()).load(resId).apply(req).into(imageView);
    }

    /**
     * 只设置错误图
     *
     * @param imageView
     * @param resId
     */
    public static void loadImage(ImageView imageView, int resId) {
        // Placeholder and error both fall back to the shared shape_func_err drawable.
        RequestOptions req = new RequestOptions();
        req.placeholder(R.drawable.shape_func_err)
                .error(R.drawable.shape_func_err).fitCenter();
        Glide.with(imageView.getContext()).load(resId).apply(req).into(imageView);
    }

    /**
     * 设置图片
     *
     * @param iv
     * @param url
     * @param errorRes
     */
    public static void loadBgImage(ImageView iv, String url, int errorRes) {
        // dontAnimate drops the transition, so the loaded image replaces the placeholder at once.
        RequestOptions req = new RequestOptions()
                .placeholder(errorRes)
                .error(errorRes)
                .dontAnimate()
                .centerCrop();
        Glide.with(iv.getContext()).load(url).apply(req).into(iv);

    }

    /**
     * Same as the three-argument String version, with shape_func_err as both the placeholder and
     * the error image.
     */
    public static void loadBgImage(ImageView iv, String url) {
        RequestOptions req = new RequestOptions()
                .placeholder(R.drawable.shape_func_err)
                .error(R.drawable.shape_func_err)
                .dontAnimate()
                .centerCrop();
        Glide.with(iv.getContext()).load(url).apply(req).into(iv);

    }


    /**
     * 加载背景图
     */
    public static void loadBgImage(ImageView iv, int resId, int error) {
        // Unlike the String and Bitmap variants, this one does not call dontAnimate, so Glide's
        // default transition still applies.
        RequestOptions req = new RequestOptions();
        req.placeholder(error)
                .error(error)
                .centerCrop();
        Glide.with(iv.getContext()).load(resId).apply(req).into(iv);
    }

    public static void loadBgImage(ImageView iv, Bitmap bitmap, int error) {
        RequestOptions req = new RequestOptions();
        req.placeholder(error)
                .error(error)
                .dontAnimate()
                .centerCrop();
        Glide.with(iv.getContext()).load(bitmap).apply(req).into(iv);
    }

    public static void loadRoundImage(ImageView iv, String url, int errorRes,
                                      int radius) {
        try {
            // radius is a pixel value passed straight to RoundedCorners. MyImageLoader converts it
            // with Util.transPX before calling.
            RoundedCorners roundedCorners = new RoundedCorners(radius);
            RequestOptions req = new RequestOptions();
            req.placeholder(errorRes)
                    .error(errorRes)
                    .centerCrop();
            // transform replaces the centerCrop set just above with CenterCrop followed by
            // RoundedCorners, so rounding happens after cropping. In the reverse order, the crop
            // could cut off the rounded corners.
            req.transform(new CenterCrop(), roundedCorners);
            // While the URL loads, the thumbnail shows errorRes rounded with the same radius, so
            // the interim image already has the final shape.
            Glide.with(iv.getContext()).load(url).apply(req)
                    .thumbnail(loadTransform(iv.getContext(), errorRes, radius))
                    .into(iv);
        } catch (Exception e) {
        }

    }

    public static void loadRoundImage(ImageView ivCover, Uri uri, int errorRes, int radius) {
        BitmapImageViewTarget bitmapImageViewTarget = new BitmapImageViewTarget(ivCover) {
            @Override
            protected void setResource(Bitmap resource) {
                Bitmap roundBitmapByShader = getRoundBitmapByShader(resource, resource.getWidth(),
                        resource.getHeight(), 8, 0);
                ivCover.setImageBitmap(roundBitmapByShader);
            }

        };
        // Corners of radius pixels, as in the String overload; errorRes shows when loading fails.
        RequestOptions requestoptions = new RequestOptions()
                .error(errorRes)
                //这里的这个方法是给glide传入一个自定义圆角参数的变换
                .transform(new RoundedCorners(radius));
        Glide.with(ivCover.getContext())
                .load(uri)
                .apply(requestoptions)//这里使用requestoptions
                .into(ivCover);
    }

    /**
     * Each axis is scaled on its own to fit outWidth by outHeight, so aspect ratio can change. For
     * example, a 200x100 source drawn into 100x100 scales x by 0.5 and y by 1.0. radius is in
     * pixels.
     */
    public static Bitmap getRoundBitmapByShader(Bitmap bitmap, int outWidth, int outHeight, int radius, int border) {
        if (bitmap == null) return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        /*把原来的bitmap放到BitmapShader中，根据ImageView的大小进行缩放*/
        float widthScale = outWidth * 1f / width;
        float heightScale = outHeight * 1f / height;

        Matrix matrix = new Matrix();//新建一个矩阵，用于放大或者缩小图片
        matrix.setScale(widthScale, heightScale);//根据view的宽和高来计算缩放比例

        // outWidth and outHeight must be positive, because createBitmap rejects zero or negative
        // sizes.
        Bitmap outBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(outBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);//抗锯齿画笔

        //在这里生成Shader，后两个参数为平铺模式
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        //设置图片的缩放比例
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);//应用图片的缩放比例

        /*把原来图片的周边全部留出一定像素，设置一定的宽度和高度，绘制到一张新的画布中*/
        RectF rectF = new RectF(border, border, outWidth - border, outHeight - border);
        // Only the drawn rect is inset; the shader still maps the image to the full output. For
        // example, with 100x100 and border 4, the rect spans 4 to 96 and the outer 4 px of the
        // image are clipped, not shrunk.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        /*绘制边框*/
        if (border > 0) {
            // A stroke is centred on its path. With border 4, the green line spans 2 to 6 px from
            // each edge, leaving a 2 px transparent margin outside it.
            Paint paintBD = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintBD.setColor(Color.GREEN);
            paintBD.setStyle(Paint.Style.STROKE);
            paintBD.setStrokeWidth(border);
            canvas.drawRoundRect(rectF, radius, radius, paintBD);
        }

        return outBitmap;
    }


    /**
     * Builds the thumbnail request: errorRes loaded as a resource and rounded by radius pixels,
     * with no crop.
     */
    private static RequestBuilder<Drawable> loadTransform(Context context, int errorRes,
                                                          int radius) {
        RoundedCorners roundedCorners = new RoundedCorners(radius);
        RequestOptions options = new RequestOptions();
        options.transform(roundedCorners);
        return Glide.with(context).load(errorRes).apply(options);
    }

}
