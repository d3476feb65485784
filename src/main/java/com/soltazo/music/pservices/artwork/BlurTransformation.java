/*
 * A Glide BitmapTransformation that blurs an image. It first draws the source into a bitmap shrunk
 * by an integer sampling factor, then blurs that smaller bitmap. It uses RenderScript's intrinsic
 * blur on API 17 and above, and falls back to BlurUtils.blur on older versions or when
 * RenderScript throws. Builder sets a radius of 5 and a sampling of 0 by default; a sampling of 0
 * means the factor is worked out per image.
 */
package com.soltazo.music.pservices.artwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.soltazo.music.pservices.blur.BlurUtils;
import com.soltazo.music.pservices.util.ImageUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {

    /**
     * Used to create the RenderScript context; only the application context is passed to it.
     */
    private Context context;
    private float radius;
    /**
     * 0 means auto: transform computes the factor from the source size with a target of 100.
     */
    private int sampling;

    private void applyBuilder(Builder builder) {
        context = builder.context;
        radius = builder.radius;
        sampling = builder.sampling;
    }

    private BlurTransformation(Builder builder) {
        super(builder.context);
        applyBuilder(builder);
    }

    private BlurTransformation(Builder builder, BitmapPool bitmapPool) {
        super(bitmapPool);
        applyBuilder(builder);
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int mySampling = sampling;
        // The computed factor is used for this call only and is not stored, so getId still reports
        // 0.
        if (mySampling == 0) {
            mySampling = ImageUtils.calculateSampleSize(toTransform.getWidth(),
                toTransform.getHeight(),
                100);
        }

        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division truncates: a 1001x600 source with sampling 4 becomes 250x150.
        int scaledWidth = width / mySampling;
        int scaledHeight = height / mySampling;

        // A new bitmap is created only when pool.get returns null.
        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        // draw the source downscaled, then blur the smaller bitmap
        Canvas canvas = new Canvas(bitmap);
        // Scaling by 1/sampling makes the whole source fit the smaller bitmap when it is drawn at
        // 0,0; the filter flag smooths the downscale.
        canvas.scale(1 / (float) mySampling, 1 / (float) mySampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                RenderScript rs = RenderScript.create(context.getApplicationContext());
                // The blur works in place: the input is made from bitmap, the output is typed the
                // same way, and output.copyTo writes the result back into bitmap. U8_4 matches the
                // ARGB_8888 layout.
                Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                Allocation output = Allocation.createTyped(rs, input.getType());
                ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                // ScriptIntrinsicBlur takes radii greater than 0 and up to 25.
                blur.setRadius(radius);
                blur.setInput(input);
                blur.forEach(output);
                output.copyTo(bitmap);
                rs.destroy();
                return bitmap;
            } catch (RSRuntimeException e) {
                // RenderScript failed; fall back to the software blur below
            }
        }
        // Reached below API 17 or after an RSRuntimeException.
        return BlurUtils.blur(bitmap, radius);
    }

    @Override public String getId() {
        // Glide uses this id in cache keys: two transformations with the same radius and sampling
        // get the same id, even if their auto-computed factors differ.
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    public static class Builder {

        private BitmapPool pool;
        private Context context;
        private float radius;
        private int sampling;

        /**
         * The default radius is 5; sampling stays 0, so the factor is computed.
         */
        public Builder(Context context) {
            radius = 5;
            this.context = context;
        }

        public BlurTransformation build() {
            // If a pool is set, the pool constructor is used; otherwise the context constructor is
            // used.
            if (pool != null) {
                return new BlurTransformation(this, pool);
            }
            return new BlurTransformation(this);
        }
    }
}
