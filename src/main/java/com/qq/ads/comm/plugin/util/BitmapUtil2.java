/*
 * Decodes images sized for an ImageView, detects and decodes GIF files, and converts bitmaps to
 * and from bytes. decodeFileToView decodes in two passes. The first pass reads only the image
 * bounds, computeViewSize then picks a target size from the view, its layout params or the screen,
 * and calculateSampleSize turns that into a subsampling factor for the real decode. When
 * computeViewSize flags it, the decoded bitmap is then stretched to the exact target with
 * scaleBitmap. decodeGif decodes a file only after isGifFile has accepted its header.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class BitmapUtil2 {

  public static Bitmap decodeFileToView(File file, ImageView imageView) {
    return decodeFileToView(file.getAbsolutePath(), imageView);
  }

  public static Bitmap decodeFileToView(String filePath, ImageView imageView) {
    BitmapFactory.Options opts = new BitmapFactory.Options();

    // The bounds pass fills only outWidth/outHeight and allocates no pixels. RGB_565 is kept for
    // the second pass, so the result has no alpha and uses 2 bytes per pixel.
    opts.inJustDecodeBounds = true;
    opts.inPreferredConfig = Bitmap.Config.RGB_565;
    BitmapFactory.decodeFile(filePath, opts);

    ImageSize size = computeViewSize(imageView, opts.outWidth, opts.outHeight);

    // For an unreadable file the bounds stay unset (-1), the sample size stays 1, and the second
    // decode returns null. scaleBitmap passes that null through.
    opts.inSampleSize = calculateSampleSize(opts, ImageSize.getWidth(size), ImageSize.getHeight(size));
    opts.inJustDecodeBounds = false;

    Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);

    // Only the width-or-height-from-ratio cases in computeViewSize set needScale; otherwise the
    // subsampled bitmap is returned at its decoded size.
    return (ImageSize.isNeedScale(size)) ?
        scaleBitmap(bitmap, ImageSize.getWidth(size), ImageSize.getHeight(size)) :
        bitmap;
  }

  /**
   * The factor is the larger of the two rounded ratios. Example: a 4000x3000 image for 1080x1920
   * gives 3.70→4 and 1.56→2, so 4. Rounding can give a factor below the ratio (1.4→1), leaving the
   * bitmap larger than the target.
   */
  public static int calculateSampleSize(BitmapFactory.Options opts, int width, int height) {
    int ratioWidth = opts.outWidth;
    int rationHeight = opts.outHeight;
    int inSampleSize = 1;
    if (ratioWidth > width || rationHeight > height) {
      float rationWidthF = (float) ratioWidth * 1.0f / (float) width;
      float rationHeightF = (float) rationHeight * 1.0f / (float) height;

      inSampleSize = Math.round(rationWidthF);
      int inSampleSizeByHeight = Math.round(rationHeightF);
      inSampleSize = Math.max(inSampleSize, inSampleSizeByHeight);
    }
    return inSampleSize;
  }

  /**
   * The size is taken in this order: the measured view size, then layout-param sizes, then a size
   * derived from the image aspect ratio, then the screen size for any side still not positive.
   */
  public static ImageSize computeViewSize(ImageView imageView, int outWidth, int outHeight) {
    ImageSize imageSize = new ImageSize();
    int imgWidth = 0;
    int imgHeight = 0;

    if (imageView != null) {
      imgWidth = imageView.getWidth();
      imgHeight = imageView.getHeight();
      ViewGroup.LayoutParams params = imageView.getLayoutParams();
      if (params != null) {
        if (imgWidth <= 0) {
          // may also be WRAP_CONTENT (-2)
          imgWidth = params.width;
        }
        if (imgHeight <= 0) {
          imgHeight = params.height;
        }

        if (outWidth > 0 && outHeight > 0) {
          // a fixed width with wrap_content height: derive the height from the image ratio
          if (imgWidth > 0 && params.width != ViewGroup.LayoutParams.WRAP_CONTENT
            && params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Example: width 300 with a 600x400 image gives height round(300*400/600) = 200.
            // needScale is true because 600 > 300.
            imgHeight = Math.round((imgWidth * outHeight) / (float) outWidth);
            ImageSize.setNeedScale(imageSize, outWidth > imgWidth);
          } else if (imgHeight > 0 && params.height != ViewGroup.LayoutParams.WRAP_CONTENT
            && params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // The same as above with the roles swapped: a fixed height and WRAP_CONTENT width take
            // their width from the image ratio.
            imgWidth = Math.round((imgHeight * outWidth) / (float) outHeight);
            ImageSize.setNeedScale(imageSize, outHeight > imgHeight);
          }
        }
      }
    }

    // A null view, or one with no usable size, ends up with the full screen dimensions as its
    // target.
    Context context = GlobalContext.getInstance().getContext();
    if (imgWidth <= 0) {
      imgWidth = ScreenUtil.getScreenWidth(context);
    }
    if (imgHeight <= 0) {
      imgHeight = ScreenUtil.getScreenHeight(context);
    }

    ImageSize.setWidth(imageSize, imgWidth);
    ImageSize.setHeight(imageSize, imgHeight);
    return imageSize;
  }

  /**
   * A mutable holder for a target size and a scale flag. The static setters return the value they
   * store, and the static and instance getters read the same fields.
   */
  public static class ImageSize {
    public int width;
    public int height;
    public boolean needScale;

    public static int getWidth(ImageSize size) {
      return size.width;
    }

    public static int setWidth(ImageSize size, int width) {
      size.width = width;
      return width;
    }

    public static boolean setNeedScale(ImageSize size, boolean needScale) {
      size.needScale = needScale;
      return needScale;
    }

    public static int getHeight(ImageSize size) {
      return size.height;
    }

    public static int setHeight(ImageSize size, int height) {
      size.height = height;
      return height;
    }

    public static boolean isNeedScale(ImageSize size) {
      return size.needScale;
    }

    public final int getWidth() {
      return width;
    }

    public final int getHeight() {
      return height;
    }

  }

  public static Bitmap decodeResource(Context context, int resId) {
    try {
      // A non-positive resource id returns null without touching resources. A decode exception is
      // logged and also yields null.
      if (resId > 0) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
      }
    } catch (Exception e) {
      Logger.error(e.getMessage(), e);
    }
    return null;
  }

  public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
    // A null bitmap, a zero target dimension or an unchanged size returns the same instance.
    // Otherwise a new filtered bitmap is created, and the source is not recycled.
    if (bitmap != null && newWidth != 0 && newHeight != 0) {

      int w = bitmap.getWidth();
      int h = bitmap.getHeight();
      if (w == newWidth && newHeight == h) {
        return bitmap;
      }
      Matrix matrix = new Matrix();
      // The axes scale independently, so the aspect ratio is not kept. A 100x50 bitmap scaled to
      // 200x200 becomes 2x by 4x.
      float scaleWidth = ((float) newWidth) / w;
      float scaleHeight = ((float) newHeight) / h;
      matrix.postScale(scaleWidth, scaleHeight);
      Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
      return newbmp;
    }
    return bitmap;
  }


  public static Bitmap decodeByteArray(byte[] data) {
    try {
      // Null or empty data returns null instead of calling the decoder.
      if (data != null && data.length > 0) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
      }
    } catch (Exception e) {
      Logger.error(e.getMessage(), e);
    }
    return null;
  }

  /**
   * This method first identifies if the given file is a valid GIF file by checking it's
   * first few bytes. Once the validity of the GIF file is established then it is decoded
   * using the Movie.decodeByteArray() into a movie object.
   */
  public static Movie decodeGif(File f) {
    Movie gif = null;
    // start is taken before the header check, so the logged time covers checking, reading and
    // decoding.
    long start = System.currentTimeMillis();
    /**
     * First check if it is valid Gif
     */
    if (isGifFile(f)) {
      FileInputStream is = null;
      ByteArrayOutputStream bos = null;
      // Reads the whole file into memory. Catching Throwable also covers an OutOfMemoryError from
      // a large file, which then leaves gif null.
      try {
        is = new FileInputStream(f);

        /**
         * Converting input stream to bytearray.
         */
        bos = new ByteArrayOutputStream(BUFFER_SIZE);
        byte[] buf = new byte[BUFFER_SIZE];
        int len;
        while ((len = is.read(buf)) > 0) {
          bos.write(buf, 0, len);
        }
        bos.flush();
        byte[] bytearray = bos.toByteArray();

        /**
         * Finally decode the byte array using decodeByteArray function from Movie class.
         */
        gif = Movie.decodeByteArray(bytearray, 0, bytearray.length);

      } catch (Throwable e) {
        Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 132) + e.getMessage(), e);
      } finally {
        if (is != null) {
          try {
            is.close();
          } catch (Exception e) {
            Logger.error(e.getMessage(), e);
          }
        }

        if (bos != null) {
          try {
            bos.close();
          } catch (Exception e) {
            Logger.error(e.getMessage(), e);
          }
        }
      }
    }
    if (gif != null) {
      long end = System.currentTimeMillis();
      float fileSize = ((float) f.length()) / 1024;
      int width = gif.width();
      int height = gif.height();
      Logger.debug(String
          .format(Base64DecryptUtils.decrypt(new byte[]{}, 69), fileSize, width, height, gif.duration(),
              end - start, f.getAbsoluteFile()));
      // A decoded movie with a zero width or height is rejected and returned as null, so callers
      // get null for both decode failures and empty GIFs.
      if (width == 0 || height == 0) {
        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 229) + width + Base64DecryptUtils.decrypt(new byte[]{}, 119) + height);
        return null;
      }
    }
    return gif;
  }

  /**
   * Used both as the initial capacity of the output stream and as the read chunk size.
   */
  private static final int BUFFER_SIZE = 1024;

  public static boolean isGifFile(File f) {

    if (f == null) {
      Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 51));
      return false;
    }
    /**
     * Check if file exist
     */
    if (!f.exists()) {
      Logger.info(f.getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 71));
      return false;
    }
    /**
     * Now check if file is a valid Gif file by checking first 6 bytes in header.
     */
    int minBytesNumberForGif = 6;

    // A file shorter than the 6-byte header cannot be a GIF, so it is rejected without being
    // opened.
    if (f.length() < minBytesNumberForGif) {
      Logger.info(f.getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 205) + f.length());
      return false;
    }
    FileInputStream is = null;
    try {
      is = new FileInputStream(f);
      byte[] buffer = new byte[minBytesNumberForGif];
      int len = is.read(buffer);
      // A single read can return fewer bytes than asked for. A short read counts as not a GIF
      // rather than reading again.
      if (len < minBytesNumberForGif) {
        Logger.info(f.getAbsolutePath()
            + Base64DecryptUtils.decrypt(new byte[]{}, 171) + len + HexDecryptUtils.decrypt(new byte[]{}, 255));
        return false;
      }

      // Accepts exactly the two header signatures GIF87a and GIF89a.
      boolean result = (buffer[0] == 'G' && buffer[1] == 'I' && buffer[2] == 'F' && buffer[3] == '8'
          && (buffer[4] == '7' || buffer[4] == '9') && buffer[5] == 'a');
      return result;
    } catch (Exception e) {
      Logger.error(e.getMessage(), e);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (Exception e) {
          Logger.error(e.getMessage(), e);
        }
      }
    }
    // Reached only after an exception; open or read failures count as not a GIF.
    return false;
  }

  /**
   * The bitmap must be non-null. PNG is lossless, so the quality argument 100 has no effect on the
   * output.
   */
  public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
    // Recycling is done after compress has already written every byte into output, so the returned
    // array is unaffected.
    if (needRecycle) {
      bitmap.recycle();
    }
    byte[] result = output.toByteArray();
    try {
      output.close();
    } catch (Exception e) {
      Logger.error(e.getMessage(), e);
    }
    return result;
  }


}
