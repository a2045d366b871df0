/*
 * Wraps Glide image loading and cache clearing behind static calls. Each loader decodes the image
 * as a bitmap and applies a scale mode. It may also add a placeholder, a size override or
 * GlideCircleTransform, then draws into an ImageView. downloadAndLoadImage instead loads into a
 * SimpleTarget, shows the image only if the view still wants that URL, and writes it to disk
 * through FileUtil.saveBitmap.
 */
package com.calvonex.sens8.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calvonex.sens8.SensApp;

public class GlideUtil {

    /**
     * 清理内存缓存
     */
    public static void clearMemory() {

        // Glide requires memory clearing to run on the main thread, so this must be called from
        // there.
        Glide.get(SensApp.getContext()).clearMemory();
    }

    /**
     * 清理磁盘缓存
     */
    public static void clearDiskCache() {


        // Glide does not allow disk cache clearing on the main thread, so the work is handed to
        // the app thread pool.
        SensApp.getsThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                Glide.get(SensApp.getContext()).clearDiskCache();
            }
        });
    }

    /**
     * 加载资源图片（centerCrop）
     */
    public static void loadImageView(Context context, int resID, ImageView imageView) {

        Glide.with(context).load(resID).asBitmap().centerCrop().into(imageView);
    }

    /**
     * 加载图片（centerCrop）
     */
    public static void loadImageView(Context context, String imageUrl, ImageView imageView) {

        Glide.with(context).load(imageUrl).asBitmap().centerCrop().into(imageView);
    }

    /**
     * 加载图片（fitCenter）
     */
    public static void loadImageViewFitCenter(Context context, String imageUrl, ImageView imageView) {

        Glide.with(context).load(imageUrl).asBitmap().fitCenter().into(imageView);
    }

    /**
     * 加载图片，带正在加载的图片ID
     */
    public static void loadImageViewWithHolder(Context context, String imageUrl,
                                               ImageView imageView, int resID) {

        Glide.with(context).load(imageUrl).asBitmap().centerCrop()
                .placeholder(resID).into(imageView);
    }


    /**
     * 加载圆形图片，带正在加载的图片ID
     */
    public static void loadRoundImageViewWithHolder(Context context, String imageUrl,
                                                    ImageView imageView, int resID) {

        Glide.with(context).load(imageUrl).asBitmap().centerCrop().transform(new GlideCircleTransform(context))
                .placeholder(resID).into(imageView);
    }

    /**
     * 按指定宽高加载图片
     */
    public static void loadImageViewSize(Context context, String imageUrl,
                                         int width, int height, ImageView imageView) {

        Glide.with(context).load(imageUrl).asBitmap()
                .centerCrop().override(width, height)
                .into(imageView);
    }

    /**
     * 按指定宽高加载圆形图片，带正在加载的图片ID
     */
    public static void loadImageViewSize(Context context, String imageUrl,
                                         int width, int height, ImageView imageView, int resID) {

        // Unlike the other loadImageViewSize overload, this one also applies GlideCircleTransform
        // and a placeholder.
        Glide.with(context).load(imageUrl).asBitmap().centerCrop()
                .transform(new GlideCircleTransform(context))
                .override(width, height)
                .placeholder(resID)
                .into(imageView);
    }


    public static void downloadAndLoadImage(Context context, final String url, final ImageView mImageView, final String destPath) {

        // The URL is stored as a view tag keyed by the view's id. If the view is later asked to
        // show a different URL, this request's result is recognized as stale and dropped.
        mImageView.setTag(mImageView.getId(),url);

        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                // When the tag no longer matches url, both the display and the save to destPath
                // are skipped.
                if(mImageView.getTag(mImageView.getId())!=null&&mImageView.getTag(mImageView.getId()).equals(url)) {//校验

                    mImageView.setImageBitmap(bitmap);
                    FileUtil.saveBitmap(destPath, bitmap);
                }
            }
        });

    }
}
