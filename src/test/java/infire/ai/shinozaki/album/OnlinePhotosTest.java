/*
 * Tests how Main gets photo 51: from the folder when it is saved there, by HTTPS download when it
 * is not, and what happens when the download fails. A local HTTPS server, keyed from the test
 * trust store, answers every path with one small PNG.
 */
package infire.ai.shinozaki.album;

import static infire.ai.shinozaki.album.Album.caption;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Online photos: Main starts on photo 51, the first one from list.txt; lh*.googleusercontent.com is this machine (pom.xml). */
@RunWith(RobolectricTestRunner.class)
public class OnlinePhotosTest {
	@Before
	public void storePhoto50() {
		Album.folder();
		// The stored position is 50, so the start moves to 51, the first online photo.
		RuntimeEnvironment.getApplication().getSharedPreferences("AiShinozaki", Context.MODE_PRIVATE).edit().putInt("ShowPhoto", 50).commit();
	}

	private static Main startAndWait() throws InterruptedException {
		Main main = Album.start();
		// The caption is empty until the loading thread finishes.
		Album.await(() -> !caption(main).isEmpty());
		return main;
	}

	@Test
	public void savedPhotoIsShownWithoutDownload() throws Exception {
		Album.savePhoto(51);
		assertEquals("51/80", caption(startAndWait()));
	}

	@Test
	public void photoIsDownloadedAtWidth64AndSaved() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The photo is 6x8, so a saved width of 6 proves these bytes were stored.
		Bitmap.createBitmap(6, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		char[] password = "password".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		// The trust store doubles as the server's key store, so the app's HTTPS client accepts
		// this server.
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		// Requests are recorded in a thread-safe list, because the handler runs on server threads.
		List<String> asked = new CopyOnWriteArrayList<>();
		server.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		try {
			assertEquals("51/80", caption(startAndWait()));
		} finally {
			server.stop(0);
		}
		// Exactly one request was made, for photo 51 at width 64.
		assertEquals(List.of("/album/p51/w64/"), asked);
		assertEquals(6, BitmapFactory.decodeFile(new File(Album.folder(), "51.png").getPath()).getWidth());
	}

	@Test
	public void failedDownloadGoesBackToPhotoOneWithHint() throws Exception {
		// No server runs here, so the download fails, Main falls back to photo 1 and it shows the
		// hint toast.
		assertEquals("1/80", caption(startAndWait()));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_cs_hint), ShadowToast.getTextOfLatestToast());
	}
}
