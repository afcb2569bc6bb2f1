package com.ralrotix.kongchepei.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ralrotix.kongchepei.common.AppConfig;

import java.io.FileDescriptor;

/**
 * Image worker that decodes resource images sampled down to a target width and height.
 */
public class ImageResizer extends ImageWorker {
	protected int width;
	protected int height;

	/**
	 * Initialize providing a target image width and height.
	 */
	public ImageResizer(Context context, int imageWidth, int imageHeight) {
		super(context);
		setSize(imageWidth, imageHeight);
	}

	/**
	 * Calculate an inSampleSize for use in a {@link android.graphics.BitmapFactory.Options} object when decoding
	 * bitmaps using the decode* methods from {@link android.graphics.BitmapFactory}. Starts from the smaller of
	 * the height and width ratios and increases it until the sampled pixel count is no more than twice the
	 * requested pixel count.
	 */
	public static int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Images already within both bounds keep a sample size of 1.
		if(height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and width
			// and choose the smallest ratio as inSampleSize value.
			int inSampleSize1=Math.round((float)height/(float)reqHeight);  
	        int inSampleSize2=Math.round((float)width/(float)reqWidth);  
	        // Worked example: a 3000x1000 image with a 100x100 request has ratios 10 and 30, so
	        // the loop starts at 10. It steps up until 3,000,000 / n² is at most 20,000, which
	        // ends at 13. reqWidth and reqHeight are expected to be positive.
	        inSampleSize=inSampleSize1<inSampleSize2? inSampleSize1:inSampleSize2;  
	          
	        // Compute the factor of inSampleSize  
	        for (;height*width/(float)(inSampleSize*inSampleSize)
	                  >2*reqHeight*reqWidth;inSampleSize++); 
		}

		return inSampleSize;
	}

	/**
	 * Decode and sample down a bitmap from resources to the requested widht and height.
	 */
	public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
		// First decode with inJustDecodgBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels. The same options
		// object is then reused for the real decode, so inJustDecodeBounds must be switched back
		// to false.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Decode and sample down a bitmap from a file to the requested width and height.
	 */
	public static Bitmap decodeSampledFileDescriptor(FileDescriptor desFd, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The descriptor is decoded twice, once for bounds and once for pixels.
		BitmapFactory.decodeFileDescriptor(desFd, null, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFileDescriptor(desFd, null, options);
	}


	/**
	 * Decodes the resource with the given id, sampled down to the current width and height.
	 */
	private Bitmap processBitmap(int resId) {
		if (AppConfig.showTips) {
			Log.d("kongchepei", "processBitmap - " + resId);
		}
		return decodeSampledResource(mResources, resId, width, height);

	}

	@Override
	protected Bitmap processData(Object data) {
		// data may be an Integer or a numeric string; anything else throws NumberFormatException.
		return processBitmap(Integer.parseInt(String.valueOf(data)));
	}

	/**
	 * Applies to decodes started after this call.
	 */
	public void setSize(int w, int h){
		width = w;
		height = h;
	}
}
