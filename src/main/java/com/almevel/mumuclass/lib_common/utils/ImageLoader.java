/*
 * Static helpers for images: a RenderScript blur, a device-capped bitmap size limit, and Glide
 * loading into ImageView targets with caching, placeholders, circular cropping or size overrides.
 * The blur shares one RenderScript instance held in a static field across calls. getMaxBitmap
 * supplies the override height for the loadUrlAsBitmap methods, so large images are decoded no
 * taller than the reported GL texture limit.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class ImageLoader {
	/**
	 * Created lazily on the first blurBitmap call and reused by every later call.
	 */
	public static RenderScript rs;

	public static Bitmap blurBitmap(Bitmap bmp, Context context) {
		// The output has the input's size but is always ARGB_8888, matching the U8_4 element the
		// blur script uses.
		Bitmap target = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		if (rs == null) {
			rs = RenderScript.create(context);
		}
		ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		Allocation allIn = Allocation.createFromBitmap(rs, bmp);
		Allocation allOut = Allocation.createFromBitmap(rs, target);
		// 25 is the largest radius ScriptIntrinsicBlur accepts, so this gives the strongest blur
		// it can do.
		blurScript.setRadius(25f);
		blurScript.setInput(allIn);
		blurScript.forEach(allOut);
		allOut.copyTo(target);
		blurScript.destroy();
		allIn.destroy();
		allOut.destroy();
		// The input bitmap is recycled here, so callers must not draw or reuse it after the call.
		bmp.recycle();
		return target;
	}

	/**
	 * Reads the limit from whatever GL context is current on the calling thread; a result of 0
	 * falls through to the 3000 default in getMaxBitmap.
	 */
	private static int getGLESTextureLimitBelowLollipop() {
		int[] maxSize = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
		return maxSize[0];
	}

	/**
	 * Creates a temporary EGL display connection, a 64x64 pbuffer surface and a GLES 1 context,
	 * and makes them current only long enough to read GL_MAX_TEXTURE_SIZE. It then unbinds and
	 * destroys them so no GL state is left behind.
	 */
	private static int getGLESTextureLimitEqualAboveLollipop() {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		int[] vers = new int[2];
		egl.eglInitialize(dpy, vers);

		int[] configAttr = {
				EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
				EGL10.EGL_LEVEL, 0,
				EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
				EGL10.EGL_NONE
		};
		EGLConfig[] configs = new EGLConfig[1];
		int[] numConfig = new int[1];
		egl.eglChooseConfig(dpy, configAttr, configs, 1, numConfig);
		EGLConfig config = configs[0];
		int[] surfAttr = {
				EGL10.EGL_WIDTH, 64,
				EGL10.EGL_HEIGHT, 64,
				EGL10.EGL_NONE
		};
		EGLSurface surf = egl.eglCreatePbufferSurface(dpy, config, surfAttr);
		final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
		int[] ctxAttrib = {
				EGL_CONTEXT_CLIENT_VERSION, 1,
				EGL10.EGL_NONE
		};
		EGLContext ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, ctxAttrib);
		egl.eglMakeCurrent(dpy, surf, surf, ctx);

		int[] maxSize = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);

		egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		egl.eglDestroySurface(dpy, surf);
		egl.eglDestroyContext(dpy, ctx);
		egl.eglTerminate(dpy);

		return maxSize[0];
	}

	/**
	 * Clamps the queried texture size to at most 4200 and falls back to 3000 when the query yields
	 * 0 or less; e.g. 16384 gives 4200, 2048 gives 2048 and 0 gives 3000.
	 */
	public static int getMaxBitmap() {
		int size;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			size = getGLESTextureLimitEqualAboveLollipop();
		} else {
			size = getGLESTextureLimitBelowLollipop();
		}
		if (size > 4200) {
			return 4200;
		} else if (size > 0) {
			return size;
		}

		//给个默认值
		return 3000;
	}

	public static void load(Context context, ImageView imageView, String imagePath, int defaultImage) {
		// Shows the loading drawable while fetching and defaultImage on failure, and caches both
		// the source and the resized result on disk.
		Glide.with(context).load(imagePath).fitCenter().placeholder(com.almevel.mumuclass.lib_common.R.drawable.icon_image_loading).error(defaultImage).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
	}

	public static void load(final Context context, final ImageView imageView, String imagePath) {
		Glide.with(context).load(imagePath).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
	}

	public static void load(Context context, ImageView imageView, String imagePath, int defaultImage, int radius) {
		// Loads as a bitmap, center-crops it and wraps it in a circular RoundedBitmapDrawable
		// instead of setting it directly; defaultImage serves as both placeholder and error image.
		Glide.with(context).load(imagePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(defaultImage).centerCrop().error(defaultImage).into(new BitmapImageViewTarget(imageView) {
			@Override
			protected void setResource(Bitmap resource) {
				RoundedBitmapDrawable circularBitmapDrawable =
						RoundedBitmapDrawableFactory.create(context.getResources(), resource);
				circularBitmapDrawable.setCircular(true);
				imageView.setImageDrawable(circularBitmapDrawable);
			}
		});
	}

	public static void loadCircle(Context context, int imageRes, ImageView imageView) {
		// Loads a drawable resource by id and shows it cropped to a circle; no disk cache strategy
		// is set, so Glide's default applies.
		Glide.with(context).load(Integer.valueOf(imageRes)).asBitmap().into(new BitmapImageViewTarget(imageView) {
			@Override
			protected void setResource(Bitmap resource) {
				RoundedBitmapDrawable circularBitmapDrawable =
						RoundedBitmapDrawableFactory.create(context.getResources(), resource);
				circularBitmapDrawable.setCircular(true);
				imageView.setImageDrawable(circularBitmapDrawable);
			}
		});
	}

	public static void loadCircleFromFile(Context context, File imagePath, ImageView imageView) {
		Glide.with(context).load(imagePath).asBitmap().into(new BitmapImageViewTarget(imageView) {
			@Override
			protected void setResource(Bitmap resource) {
				RoundedBitmapDrawable circularBitmapDrawable =
						RoundedBitmapDrawableFactory.create(context.getResources(), resource);
				circularBitmapDrawable.setCircular(true);
				imageView.setImageDrawable(circularBitmapDrawable);
			}
		});
	}

	// 加载SD卡图片
	public static void loadFromFile(Context context, File imagePath, ImageView imageView, @DrawableRes int defaultImage) {
		// Disk caching is turned off so a file rewritten at the same path is decoded again rather
		// than served from the disk cache.
		Glide.with(context).load(imagePath).diskCacheStrategy(DiskCacheStrategy.NONE).error(defaultImage).into(imageView);
	}

	public static void loadFromFile(Context context, File imagePath, ImageView imageView) {
		Glide.with(context).load(imagePath).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
	}

	public static void loadFromFile(Context context, File imagePath, ImageView imageView, float sizeMultiplier) {
		// sizeMultiplier scales the target size before decoding, e.g. 0.5 on a 400x400 view
		// decodes at 200x200.
		Glide.with(context).load(imagePath).sizeMultiplier(sizeMultiplier).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
	}
	//加夹大图

    public static void loadUrlAsBitmap(String imagePath, ImageView imageView, Context context){
        // Backslashes in the path become forward slashes before loading. The context must be an
        // Activity, since it is cast to get the screen width; width is capped to the screen and
        // height to getMaxBitmap.
        Glide.with(context).load(imagePath.replace("\\", "/")).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter().override(DisplayUtil.getScreenWidth((Activity) context), getMaxBitmap()).into(imageView);
    }
	public static void loadUrlAsBitmap(File imagePath, ImageView imageView, Activity activity){
		Glide.with(activity).load(imagePath).diskCacheStrategy(DiskCacheStrategy.NONE).override(DisplayUtil.getScreenWidth(activity), getMaxBitmap()).into(imageView);
	}
}
