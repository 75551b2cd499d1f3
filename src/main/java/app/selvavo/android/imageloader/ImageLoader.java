/*
 * Puts a bitmap for a URL into an ImageView without blocking the calling thread. DisplayImage
 * first checks a process-wide memory cache. On a miss it queues work on a five-thread pool that
 * reads the image from a per-app cache file, downloading into that file first if it is absent. The
 * bitmap is then stored in the memory cache and posted back to the main thread. A weak map from
 * each view to the URL it last asked for stops a reused view from receiving an older image.
 */
package app.selvavo.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads images off the UI thread into ImageViews, with a memory cache and a file cache. */
public class ImageLoader {
	/**
	 * Sized in bytes as one eighth of the heap the VM may use, with each entry counted by its
	 * bitmap's byte count; for example, a 256 MB limit gives a 32 MB cache.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(5);
	/**
	 * Holds the latest URL requested for each view; weak keys let a discarded view be collected.
	 */
	private static final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	// shape: "RECT", the only one used; the image is shown as it is
	public void DisplayImage(final String url, String shape, final ImageView imageView) {
		// Recorded even on a cache hit, so a pending load for an earlier URL won't overwrite this
		// image.
		imageViews.put(imageView, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				if (bitmap == null)
					return;
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked on the main thread: if the view has since been asked for another
						// URL, this bitmap is not shown, though it stays in the memory cache.
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The file name is the URL's hash code as decimal text; an existing file is decoded
		// without downloading again.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1; )
					out.write(buf, 0, n);
				out.close();
				in.close();
				conn.disconnect();
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			// A file that doesn't decode is deleted so the next request downloads it afresh; the
			// catch below likewise removes a partly written file.
			if (bitmap == null)
				file.delete();
			return bitmap;
		} catch (Exception e) {
			Log.e("ImageLoader", url, e);
			file.delete();
			return null;
		}
	}
}
