/*
 * Robolectric tests of each screen on data written straight into the app's database before each
 * test. Screens are built directly rather than through Splash. Menu items are picked through
 * Yardimci.menuSec. Each started activity is read from the screen shadow's queue of started
 * intents, which getNextStartedActivity empties one intent at a time.
 */
package tr.jalvivo.hyper.saglik.urunler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.google.ads.AdView;

/** What each screen does, on data put into the app's own database. */
@RunWith(RobolectricTestRunner.class)
public class EkranlarTest {

	@Before
	public void veri() {
		SQLiteDatabase db = Yardimci.veritabani();
		// Categories go in out of KATID order so that the listing order is tested. "Tümü" with
		// KATID 0 is stored, yet the Kategori list shows only the other three.
		for (String satir : new String[] { "3#Kremler", "0#Tümü", "1#Şampuanlar", "2#Diş Macunları" }) {
			ContentValues cv = new ContentValues();
			cv.put("KATID", satir.split("#")[0]);
			cv.put("KATADI", satir.split("#")[1]);
			db.insert("kategoriler", null, cv);
		}
		// Fields are SID#MARKA#TEHLIKE#KATEGORI: two products in category 1, one in 2, none in 3.
		for (String satir : new String[] { "1#Papatya Şampuan#Kurutur.#1", "2#Mavi Şampuan#Paraben içerir.#1",
				"3#Nane Diş Macunu#Yutulmamalı.#2" }) {
			String[] alan = satir.split("#");
			Yardimci.urunEkle(db, alan[0], alan[1], alan[2], alan[3]);
		}
	}

	private static Urunler urunler(String katAdi, String katNo) {
		// Both extras are strings, matching what Kategori sends: katNo "2", not the int 2.
		Intent intent = new Intent().putExtra("katAdi", katAdi).putExtra("katNo", katNo);
		return Robolectric.buildActivity(Urunler.class, intent).setup().get();
	}

	private static Intent sonrakiEkran(Activity ekran, Class<?> beklenen) {
		// With nothing started, the intent is null and the test errors on getComponent instead of
		// failing the assertion.
		Intent intent = shadowOf(ekran).getNextStartedActivity();
		assertEquals(beklenen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static Intent seciciIcindeki(Activity ekran) {
		Intent secici = shadowOf(ekran).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, secici.getAction());
		// Share and e-mail start a chooser that wraps the real intent, which is read back from
		// EXTRA_INTENT.
		return secici.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void kategorilerKatidSirasiylaListelenirDokununcaUrunlerAcilir() {
		Kategori ekran = Robolectric.buildActivity(Kategori.class).setup().get();
		ListView list = ekran.findViewById(R.id.list);

		assertEquals("Ürün Kategorileri", ((TextView) ekran.findViewById(R.id.bolumBaslik)).getText().toString());
		assertEquals(Arrays.asList("Şampuanlar", "Diş Macunları", "Kremler"), Yardimci.satirlar(ekran));
		ImageView ikon = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.image);
		assertEquals(R.drawable.bos, shadowOf(ikon.getDrawable()).getCreatedFromResId());

		// Position 1 of the KATID-sorted list is "Diş Macunları" with KATID 2, so the intent
		// carries that name and katNo "2".
		list.performItemClick(null, 1, 1);
		Intent intent = sonrakiEkran(ekran, Urunler.class);
		assertEquals("Diş Macunları", intent.getStringExtra("katAdi"));
		assertEquals("2", intent.getStringExtra("katNo"));
	}

	@Test
	public void urunlerKategorisininUrunleriniMarkaSirasiylaGosterir() {
		// Category 1 holds Papatya (SID 1) and Mavi (SID 2). Mavi must come first because rows
		// sort by brand, and Nane of category 2 must not appear.
		Urunler ekran = urunler("Şampuanlar", "1");

		assertEquals("Şampuanlar", ekran.getTitle().toString());
		assertEquals("Şampuanlar", ((TextView) ekran.findViewById(R.id.bolumBaslik)).getText().toString());
		assertEquals(Arrays.asList("Mavi Şampuan", "Papatya Şampuan"), Yardimci.satirlar(ekran));
		assertTrue(ekran.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void urunDetayiMarkaVeTehlikeyiGosterirTamamKapatir() {
		Urunler ekran = urunler("Şampuanlar", "1");

		((ListView) ekran.findViewById(R.id.list)).performItemClick(null, 0, 0);
		Dialog detay = ShadowDialog.getLatestDialog();
		assertEquals("Marka: Mavi Şampuan", ((TextView) detay.findViewById(R.id.marka)).getText().toString());
		// The hazard text must keep its surrounding line breaks exactly.
		assertEquals("\nTehlike: \nParaben içerir.\n", ((TextView) detay.findViewById(R.id.tehlike)).getText().toString());

		detay.findViewById(R.id.dialogButtonOK).performClick();
		assertFalse(detay.isShowing());
	}

	@Test
	public void aramaMarkasindaMetinGecenUrunleriListeler() {
		Kategori ekran = Robolectric.buildActivity(Kategori.class).setup().get();

		Yardimci.menuSec(ekran, R.id.mnArama);
		AlertDialog arama = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((FrameLayout) shadowOf(arama).getView()).getChildAt(0)).setText("Şampuan");
		arama.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted, so the started intent is queued before it is read.
		ShadowLooper.idleMainLooper();

		Intent intent = sonrakiEkran(ekran, Urunler.class);
		// katNo "1000" stands for a search rather than a category. Building Urunler from that same
		// intent must list the two brands containing "Şampuan", not Nane.
		assertEquals("1000", intent.getStringExtra("katNo"));
		Urunler sonuc = Robolectric.buildActivity(Urunler.class, intent).setup().get();
		assertEquals(Arrays.asList("Mavi Şampuan", "Papatya Şampuan"), Yardimci.satirlar(sonuc));
	}

	@Test
	public void aramaDugmesiDialogAcarIptalKapatir() {
		Urunler ekran = urunler("Şampuanlar", "1");

		// The button is found by its label in the whole window, starting from the list's root
		// view.
		Yardimci.dugme(ekran.findViewById(R.id.list).getRootView(), "Ara").performClick();
		AlertDialog arama = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(arama.isShowing());
		arama.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dismiss is posted, so the looper must run before isShowing is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(arama.isShowing());
	}

	@Test
	public void hakkindaBaglantilariGosterir() {
		Kategori ekran = Robolectric.buildActivity(Kategori.class).setup().get();

		Yardimci.menuSec(ekran, R.id.mnUygulamaHakkinda);
		Hakkinda hakkinda = Robolectric.buildActivity(Hakkinda.class, sonrakiEkran(ekran, Hakkinda.class)).setup().get();

		Spanned web = (Spanned) ((TextView) hakkinda.findViewById(R.id.webLink)).getText();
		Spanned eposta = (Spanned) ((TextView) hakkinda.findViewById(R.id.mailLink)).getText();
		// Each link must carry a URLSpan, so its text can be tapped.
		assertEquals("http://www.vendor.example/", web.getSpans(0, web.length(), URLSpan.class)[0].getURL());
		assertEquals("mailto:support@vendor.example", eposta.getSpans(0, eposta.length(), URLSpan.class)[0].getURL());
	}

	@Test
	public void digerUygulamalarMarketAramasiniAcar() {
		Kategori ekran = Robolectric.buildActivity(Kategori.class).setup().get();

		Yardimci.menuSec(ekran, R.id.mnUygulamalar);

		Intent intent = shadowOf(ekran).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The item must open a store search through ACTION_VIEW with this exact data string.
		assertEquals("market://search?q=VENDORAPPS", intent.getDataString());
	}

	@Test
	public void epostaDestekAdresineCihazModeliyleGider() {
		Kategori ekran = Robolectric.buildActivity(Kategori.class).setup().get();

		Yardimci.menuSec(ekran, R.id.mnEposta);

		Intent eposta = seciciIcindeki(ekran);
		assertEquals(Intent.ACTION_SEND, eposta.getAction());
		assertArrayEquals(new String[] { "support@vendor.example" }, eposta.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The body must include the device model, taken from Build.MODEL under Robolectric.
		assertTrue(eposta.getStringExtra(Intent.EXTRA_TEXT).contains("Cihaz Modeli : " + Build.MODEL));
	}

	@Test
	public void paylasDugmesiMagazaBaglantisiniPaylasir() {
		Urunler ekran = urunler("Şampuanlar", "1");

		Yardimci.dugme(ekran.findViewById(R.id.list).getRootView(), "Paylaş").performClick();

		Intent paylas = seciciIcindeki(ekran);
		assertEquals("text/plain", paylas.getType());
		// Only the end of the text is fixed, so any lead-in text may come before the store link.
		assertTrue(paylas.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("https://play.google.com/store/apps/details?id=tr.jalvivo.hyper.saglik.urunler"));
	}

	@Test
	public void anaEkranDugmesiKategorileriAcar() {
		Urunler ekran = urunler("Şampuanlar", "1");

		Yardimci.dugme(ekran.findViewById(R.id.list).getRootView(), "Ana Ekran").performClick();

		// Passes only if the next started activity is Kategori.
		sonrakiEkran(ekran, Kategori.class);
	}

	@Test
	public void cikisSorarHayirDialoguKapatir() {
		Kategori ekran = Robolectric.buildActivity(Kategori.class).setup().get();

		Yardimci.menuSec(ekran, R.id.mnCikis);
		AlertDialog soru = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Uygulamadan çıkmak istiyor musunuz?", shadowOf(soru).getMessage().toString());
		assertEquals("Evet", soru.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		soru.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();

		// After "no" the dialog closes and the screen keeps running.
		assertFalse(soru.isShowing());
		assertFalse(ekran.isFinishing());
	}
}
