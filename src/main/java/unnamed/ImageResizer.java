/*
 * Prepares picked or captured images for upload and display. Files are decoded with a power-of-two
 * sample size found by a bounds-only decode, rotated by FileSizeFormatter.getRotation, and then
 * written as a compressed cache copy or encoded as Base64. loadImageInfo and findOrInsertMediaUri
 * map between MediaStore rows and files, and computeThumbnailSize clamps thumbnail sizes to
 * density-scaled bounds. Instance methods use the Context of one shared instance.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.ImageInfo;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageResizer {

    /**
     * Created by the first getInstance call; later calls return it and ignore their Context
     * argument.
     */
    public static ImageResizer instance;
    public Context context;

    public static ImageResizer getInstance(Context context) {
        if (instance == null)
            instance = new ImageResizer(context);
        return instance;
    }

    public ImageResizer(Context context) {
        this.context = context;
    }

    /**
     * Returns "" for null input and the stored resizedPath when one is set. Otherwise it writes a
     * downscaled, rotated copy to the cache path and returns that path, or "" when the original
     * cannot be decoded. The path is returned even if writing throws. For extensions other than
     * png, jpg and jpeg it returns originalPath.
     */
    public String saveScaledImage(ImageInfo imageInfo) {
		String resultPath = "";
        
		if (imageInfo == null)
			return resultPath;
		
		if (!TextUtils.isEmpty(imageInfo.resizedPath)) {
			resultPath = imageInfo.resizedPath;
		} else {
			resultPath = StorageHelper.instance.getCachePath(imageInfo.fileName);
			File file = new File(resultPath);

			// Creates an empty placeholder when no file exists; a creation failure is only logged,
			// leaving the FileOutputStream below to create the file or fail.
			if (!file.isFile()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			Bitmap result = null;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The sample size comes from a bounds-only decode, so the full image is never
				// loaded; e.g. 4000x3000 with bound 1024 gives 4 and decodes to about 1000x750.
				options.inSampleSize = getSampleSize(imageInfo.originalPath, 1024);
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inTempStorage = new byte[16 * 1024];
				options.inDither = true;
				
				Bitmap original = BitmapFactory.decodeFile(imageInfo.originalPath, options);
				
				int rotation = FileSizeFormatter.getRotation(imageInfo.originalPath);
				
				// When the file cannot be decoded, original is null and scaleBitmap throws on it;
				// the outer catch then sets the returned path to "".
				Bitmap scaled = scaleBitmap(original, 1024);

				Matrix matrix = new Matrix();
				matrix.postRotate(rotation);
				result = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
				
				// If getExtension throws, this default keeps the output as JPEG.
				String extension = "jpeg";
				try {
					extension = FileSizeFormatter.getExtension(imageInfo.fileName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					FileOutputStream fos = new FileOutputStream(resultPath);
					BufferedOutputStream bos = new BufferedOutputStream(fos);
					if (extension.equalsIgnoreCase("png")) {
						result.compress(Bitmap.CompressFormat.PNG, 0, bos);
					} else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
						result.compress(Bitmap.CompressFormat.JPEG, 75, bos);
					} else {
						// Other formats are not re-encoded: the placeholder file is deleted and
						// the original path returned, while the finally block still recycles
						// result.
						bos.close();
						file.delete();
						return imageInfo.originalPath;
					}
					bos.flush();
					bos.close();
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Only failures while decoding, scaling or rotating reach here and clear the path.
				resultPath = "";
			} finally {
				if (result != null) {
					result.recycle();
				}
			}
		}
		return resultPath;
	}
    
    /** The picked image as the profile takes it: its scaled copy (saveScaledImage). */
    public String getImagePath(ImageInfo imageInfo) {
        return saveScaledImage(imageInfo);
    }

    /**
     * Divides both sides by calculateSampleSize only when a side exceeds maxBound; e.g. 2048x1536
     * with bound 1024 gives 2 and yields 1024x768, while a bitmap within bounds is returned as the
     * same object.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxBound) {
		if (bitmap.getWidth() > maxBound || bitmap.getHeight() > maxBound) {
			int sampleSize = calculateSampleSize(bitmap.getWidth(), bitmap.getHeight(), maxBound);
			Bitmap result = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/sampleSize, bitmap.getHeight()/sampleSize, true);
			return result;
		}
		return bitmap;
	}

	/**
	 * Doubles from 1 while both sides divided by it still exceed maxBound, so the result is a
	 * power of two and the loop ends once either side fits; zero or negative sizes give 1.
	 */
	public static int calculateSampleSize(float width, float height, int maxBound) {
		int sampleSize = 1;
		while ((width / sampleSize > maxBound) && (height / sampleSize > maxBound)) {
			sampleSize *= 2;
		}
		return sampleSize;
	}
	
	public static int getSampleSize(String imagePath, int maxBound) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight without allocating pixels; for a file
		// that cannot be decoded they are -1, which gives sample size 1.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		return calculateSampleSize(options.outWidth, options.outHeight, maxBound);
	}
	
	/**
	 * Reads an image file (a camera photo) as a bitmap sampled down to about 1440 pixels a side,
	 * or null when the file is missing or is no image.
	 */
	public Bitmap decodeFile(Context context, File file) {
		if (file == null || !file.exists()) return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// No rotation or second scaling is applied here, unlike saveScaledImage.
		options.inSampleSize = getSampleSize(file.getAbsolutePath(), 1440);
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * Changes the thumbnail size in place and returns the same object; null input, a null
	 * thumbnail or a type other than image or video passes through unchanged.
	 */
	public static FileInfo applyThumbnailSize(FileInfo fileInfo) {
		if (fileInfo != null) {
			if (fileInfo.thumbnail != null) {
				if (fileInfo.type.equals("image") || fileInfo.type.equals("video")) {
					IntPair size = computeThumbnailSize(fileInfo.thumbnail.getWidth(), fileInfo.thumbnail.getHeight());
					fileInfo.thumbnail.setWidth(size.first);
					fileInfo.thumbnail.setHeight(size.second);
				}
			}
		}
		return fileInfo;
	}
	
	/**
	 * Landscape sizes cap width at 130dp and raise it to at least 100dp; square and portrait sizes
	 * cap height at 200dp and raise it to at least 100dp. Each time the other side is scaled in
	 * proportion and clamped, height to 100..200dp and width to 100..130dp; when the leading side
	 * is already in range, both sides are kept.
	 */
	public static IntPair computeThumbnailSize(int width, int height) {
		IntPair thumbnailSize = new IntPair();
        thumbnailSize.first = width;
        thumbnailSize.second = height;
        Resources r = TeamUPApplication.instance.appContext.getResources();
        float density = r.getDisplayMetrics().density;
        // The dp bounds are converted to pixels by the display density and truncated to int.
        int maxBound = (int)(130 * density);
        int maxBound2 = (int)(200 * density);
        int minBound = (int)(100 * density);
        if (thumbnailSize.first > thumbnailSize.second) {
            if (thumbnailSize.first > maxBound) {
                int originalWidth = thumbnailSize.first;
                thumbnailSize.first = maxBound;
                // At density 2 (bounds 260, 400 and 200 px), 1000x500 gives width 260 and temp
                // (int)(260/1000*500) = 130, raised to 200, so the result is 260x200.
                int temp = (int)((float)maxBound / originalWidth * thumbnailSize.second);
                if (temp < minBound) {
                    thumbnailSize.second = minBound;
                } else if (temp > maxBound2) {
                    thumbnailSize.second = maxBound2;
                } else {
                    thumbnailSize.second = temp;
                }
            }
            // After the cap the width equals maxBound, which is never below minBound, so at most
            // one of these two blocks changes the size.
            if (thumbnailSize.first < minBound) {
                int currentWidth = thumbnailSize.first;
                thumbnailSize.first = minBound;
                int temp = (int)((float)minBound / currentWidth * thumbnailSize.second);
                if (temp < minBound) {
                    thumbnailSize.second = minBound;
                } else if (temp > maxBound2) {
                    thumbnailSize.second = maxBound2;
                } else {
                    thumbnailSize.second = temp;
                }
            }
        } else {
            if (thumbnailSize.second > maxBound2) {
                int originalHeight = thumbnailSize.second;
                thumbnailSize.second = maxBound2;
                // At density 2, 300x1200 gives height 400 and temp (int)(400/1200*300) = 100,
                // raised to 200, so the result is 200x400.
                int temp = (int)((float)maxBound2 / originalHeight * thumbnailSize.first);
                if (temp < minBound) {
                    thumbnailSize.first = minBound;
                } else if (temp > maxBound) {
                    thumbnailSize.first = maxBound;
                } else {
                    thumbnailSize.first = temp;
                }
            }
            if (thumbnailSize.second < minBound) {
                int currentHeight = thumbnailSize.second;
                thumbnailSize.second = minBound;
                int temp = (int)((float)minBound / currentHeight * thumbnailSize.first);
                if (temp < minBound) {
                    thumbnailSize.first = minBound;
                } else if (temp > maxBound) {
                    thumbnailSize.first = maxBound;
                } else {
                    thumbnailSize.first = temp;
                }
            }
        }
       
        return thumbnailSize;
	}
	
    public ImageInfo loadImageInfo(Uri imageUri) {
        if (imageUri == null)
            return null;

        ImageInfo result = new ImageInfo();
        
        // Columns are read back by these positions: display name, MIME type, file path, row id.
        String[] keys = {
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID
        };

        Cursor c = context.getContentResolver().query(imageUri, keys, null, null, null);
        c.moveToFirst();

        result.fileName = c.getString(c.getColumnIndex(keys[0]));
        // The MIME type is kept in the uri field; when it is missing the method returns null.
        result.uri = c.getString(c.getColumnIndex(keys[1]));
        if (result.uri == null) {
            result.uri = "application/octet-stream";
            c.close();
            return null;
        }
        result.originalPath = c.getString(c.getColumnIndex(keys[2]));
        if (result.fileName == null) {
            // Falls back to the path's last segment, keeping the slash: /dir/photo.jpg gives
            // /photo.jpg.
            result.fileName = result.originalPath.substring(result.originalPath.lastIndexOf("/"), result.originalPath.length());
        }
        result.sequence = c.getInt(c.getColumnIndex(keys[3]));
        c.close();

        return result;
    }
    
    /**
     * Uses the same sampling and rotation as saveScaledImage without the second scaling,
     * compresses at quality 100, and returns the bytes as Base64 without line breaks; an
     * undecodable file or an extension other than jpg, jpeg or png gives "".
     */
    public String encodeImageToBase64(ImageInfo imageInfo) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inTempStorage = new byte[16 * 1024];

		options.inSampleSize = getSampleSize(imageInfo.originalPath, 1024);
		Bitmap bitmap = BitmapFactory.decodeFile(imageInfo.originalPath, options);
		if (bitmap == null)
            return "";
		
		Matrix matrix = new Matrix();
		int rotation = FileSizeFormatter.getRotation(imageInfo.originalPath);
		matrix.postRotate(rotation);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String extension = FileSizeFormatter.getExtension(imageInfo.originalPath);
		
		if (extension.equals("jpg") || extension.equals("jpeg")) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		} else if (extension.equals("png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		} else {
			return "";
		}
		
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}
    
    /**
     * Returns the content URI of the external images row whose path equals the file's; otherwise,
     * when the file exists, inserts a row holding only that path and returns its URI, and a
     * missing file gives null. The cursor is closed on each branch.
     */
    public Uri findOrInsertMediaUri(Context context, File file) {
		String filePath = file.getAbsolutePath();

		Uri mediaUri = null;
		Cursor mediaCursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

		if (mediaCursor != null && mediaCursor.moveToFirst())  {
			int idIndex = mediaCursor.getColumnIndex(MediaStore.Images.Media._ID);
			int imageId = mediaCursor.getInt(idIndex);
			if (!mediaCursor.isClosed()) {
				mediaCursor.close();
			}
			mediaUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
		} else {
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, filePath);

				if (mediaCursor != null && !mediaCursor.isClosed()) {
					mediaCursor.close();
				}
				mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				if (mediaCursor != null && !mediaCursor.isClosed()) {
					mediaCursor.close();
				}
			}

		}
		return mediaUri;
	}

}
