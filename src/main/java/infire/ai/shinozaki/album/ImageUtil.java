/*
 * Fetches a photo over a URL connection, with caching on or off as asked, and decodes it to a
 * Bitmap. An undecodable body becomes an IOException, so callers handle a single failure type. The
 * stream is closed on both paths.
 */
package infire.ai.shinozaki.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageUtil {
	/** Downloads and decodes the photo at uri; throws when it can't be fetched or decoded. */
	public static Bitmap getURLBitmap(String uri, boolean useCaches) throws IOException {
		URLConnection conn = new URL(uri).openConnection();
		conn.setUseCaches(useCaches);
		InputStream in = conn.getInputStream();
		try {
			Bitmap bmp = BitmapFactory.decodeStream(in);
			if (bmp == null) {
				throw new IOException("not an image: " + uri);
			}
			return bmp;
		} finally {
			in.close();
		}
	}
}
