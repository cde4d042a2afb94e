/*
 * Robolectric tests of start-up and the Update menu item against the local feed server. Each test
 * either launches the app through Splash with Yardimci.baslat or picks the update item on a
 * screen. It then checks which screen follows and how many rows the kategoriler and urunler tables
 * hold. Network state is set through the ConnectivityManager shadow. A disconnected mobile network
 * must give the "Dikkat" warning, while a missing mobile network with Wi-Fi connected must not.
 */
package tr.jalvivo.hyper.saglik.urunler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpServer;

import besleme.BeslemeSunucusu;

/** Start and sync, Update and reachability, against the feed server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BeslemeTest {

	/**
	 * baslat returns early when the server is already up, so this can run before every test. A
	 * test that calls durdur leaves it down, and the next test's call creates it again.
	 */
	@Before
	public void sunucu() throws Exception {
		BeslemeSunucusu.baslat();
	}

	private static ConnectivityManager ag() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private static void cevrimdisi() {
		// Marks only the mobile network as disconnected, which the screens here must treat as
		// offline.
		shadowOf(ag().getNetworkInfo(ConnectivityManager.TYPE_MOBILE)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
	}

	/**
	 * A ProgressDialog must be showing right after the item is picked. The main looper is then
	 * pumped until it closes, with a ten-second failure, so the update's work has ended before the
	 * caller asserts.
	 */
	private static void guncelle(HyperMenu ekran) throws InterruptedException {
		Yardimci.menuSec(ekran, R.id.mnGuncelle);
		Dialog ilerleme = ShadowDialog.getLatestDialog();
		assertTrue(ilerleme instanceof ProgressDialog && ilerleme.isShowing());
		Yardimci.bekle(() -> !ilerleme.isShowing());
	}

	private static void uyariGosterildi() {
		AlertDialog uyari = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Dikkat", shadowOf(uyari).getTitle().toString());
		assertEquals("İnternet bağlantınızı kontrol ediniz.", shadowOf(uyari).getMessage().toString());
	}

	/**
	 * With an empty table and five products on the server, the counts differ, so start-up loads
	 * the data before Kategori opens. Kategori then lists three categories.
	 */
	@Test
	public void acilistaUrunSayisiFarkliysaSunucudanYukleyipKategoriAcar() throws Exception {
		Activity ekran = Yardimci.baslat();

		assertTrue(ekran instanceof Kategori);
		assertEquals(Arrays.asList("Şampuanlar", "Diş Macunları", "Kremler"), Yardimci.satirlar(ekran));
		assertEquals(5, DatabaseUtils.queryNumEntries(Yardimci.veritabani(), "urunler"));
	}

	/**
	 * Five local rows match the server's five, so nothing is loaded: kategoriler stays empty and
	 * the rows marked Yerel survive.
	 */
	@Test
	public void acilistaUrunSayisiAyniysaYuklemeden() throws Exception {
		SQLiteDatabase db = Yardimci.veritabani();
		for (int i = 1; i <= 5; i++)
			Yardimci.urunEkle(db, "" + i, "Yerel " + i, "-", "1");

		Activity ekran = Yardimci.baslat();

		assertTrue(ekran instanceof Kategori);
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "kategoriler"));
		assertEquals(5, DatabaseUtils.queryNumEntries(db, "urunler", "MARKA LIKE 'Yerel%'"));
	}

	/**
	 * Offline, Splash still shows the name and version, but it warns and queues no next screen.
	 */
	@Test
	public void acilistaCevrimdisiUyarir() {
		cevrimdisi();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

		assertEquals("Sağlık Ürünleri 1.0", ((TextView) splash.findViewById(R.id.uygulamaAdi)).getText().toString());
		uyariGosterildi();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	/**
	 * The update empties both tables before filling them, so the old row is gone. The four stored
	 * categories here compare with the three Kategori lists at start-up.
	 */
	@Test
	public void guncellemeTablolariBosaltipSunucudanDoldurur() throws Exception {
		SQLiteDatabase db = Yardimci.veritabani();
		Yardimci.urunEkle(db, "9", "Eski", "-", "9");
		Kategori ekran = Robolectric.buildActivity(Kategori.class).setup().get();

		guncelle(ekran);

		assertEquals(4, DatabaseUtils.queryNumEntries(db, "kategoriler"));
		assertEquals(5, DatabaseUtils.queryNumEntries(db, "urunler"));
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "urunler", "MARKA = 'Eski'"));
		assertEquals("Paraben & parfüm içerir.", DatabaseUtils.stringForQuery(db,
				"SELECT TEHLIKE FROM urunler WHERE MARKA = 'Mavi Şampuan'", null));
	}

	/**
	 * With the server down, neither start-up nor the update may empty the tables, so the one local
	 * category and product remain.
	 */
	@Test
	public void sunucuYoksaAcilisVeGuncellemeKayitlariKorur() throws Exception {
		SQLiteDatabase db = Yardimci.veritabani();
		db.execSQL("INSERT INTO kategoriler VALUES (7, 'Yerel')");
		Yardimci.urunEkle(db, "1", "Yerel Krem", "-", "7");
		BeslemeSunucusu.durdur();

		Activity ekran = Yardimci.baslat();
		assertEquals(Arrays.asList("Yerel"), Yardimci.satirlar(ekran));
		guncelle((Kategori) ekran);

		assertEquals(1, DatabaseUtils.queryNumEntries(db, "kategoriler"));
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "urunler"));
	}

	@Test
	public void urunSayisiOkunamazsaAcilisKategoriyeGecer() throws Exception {
		BeslemeSunucusu.durdur();
		HttpServer bozuk = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		bozuk.createContext("/saglik/urunadedi.asp", t -> BeslemeSunucusu.yanitla(t, "text/plain", "yok"));
		bozuk.start();
		try {
			assertTrue(Yardimci.baslat() instanceof Kategori);
		} finally {
			bozuk.stop(0);
		}
	}

	/**
	 * A device with no mobile network info at all, only connected Wi-Fi, must still load at
	 * start-up and update from both Kategori and Hakkinda.
	 */
	@Test
	public void mobilAgiOlmayanCihazdaAcilisVeGuncelleme() throws Exception {
		shadowOf(ag()).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(ag()).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		Activity ekran = Yardimci.baslat();
		assertEquals(3, Yardimci.satirlar(ekran).size());
		guncelle((Kategori) ekran);
		guncelle(Robolectric.buildActivity(Hakkinda.class).setup().get());
	}

	/**
	 * Going offline after setup makes the check happen when the item is picked, not at creation.
	 */
	@Test
	public void guncellemeCevrimdisiUyarir() {
		Kategori ekran = Robolectric.buildActivity(Kategori.class).setup().get();
		cevrimdisi();

		Yardimci.menuSec(ekran, R.id.mnGuncelle);

		uyariGosterildi();
	}

	/**
	 * The host name used for the reachability check is a static field on both classes, so each is
	 * set before its check. One name must come out reachable and the other not.
	 */
	@Test
	public void agAdresiCozulurseUlasilabilir() {
		HyperMenu.agAdresi = Splash.agAdresi = "www.vendor.example";
		assertTrue(HyperMenu.isInternetReachable());
		assertTrue(Splash.isInternetReachable());
		HyperMenu.agAdresi = Splash.agAdresi = "www.google.com";
		assertFalse(HyperMenu.isInternetReachable());
		assertFalse(Splash.isInternetReachable());
	}
}
