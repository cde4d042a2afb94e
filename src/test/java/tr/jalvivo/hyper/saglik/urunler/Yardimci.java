/*
 * Helpers shared by the tests and the start example. They let the tests wait on background work,
 * launch through Splash, open the app's database, read list rows and press menu items or buttons.
 */
package tr.jalvivo.hyper.saglik.urunler;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

/** What the tests and the start example share. */
class Yardimci {

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void bekle(BooleanSupplier kosul) throws InterruptedException {
		// 500 rounds with a 20 ms sleep give the ten seconds. The looper is idled before each
		// check so that results posted from a background thread land first.
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (kosul.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		fail("beklenen durum gelmedi");
	}

	/** Starts the app as the launcher does and returns the screen Splash moves on to. */
	static Activity baslat() throws Exception {
		// Uses the launcher intent from the manifest, so Splash gets the same intent as on a
		// device.
		Intent acilis = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("tr.jalvivo.hyper.saglik.urunler");
		Activity splash = Robolectric.buildActivity(Splash.class, acilis).setup().get();
		// Splash moves on asynchronously, so this waits until it has queued a start.
		bekle(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent sonraki = shadowOf(splash).getNextStartedActivity();
		// Builds whatever class that intent names, with its extras, so the caller gets the real
		// next screen.
		return Robolectric.buildActivity(Class.forName(sonraki.getComponent().getClassName())
				.asSubclass(Activity.class), sonraki).setup().get();
	}

	static SQLiteDatabase veritabani() {
		// Opens the database named "sagliksiz", version 1, through Veritabani, so tests write to
		// and count the tables the screens read. Each call makes a new helper.
		return new Veritabani(RuntimeEnvironment.getApplication(), "sagliksiz", null, 1).getWritableDatabase();
	}

	static void urunEkle(SQLiteDatabase db, String sid, String marka, String tehlike, String kategori) {
		ContentValues cv = new ContentValues();
		cv.put("SID", sid);
		cv.put("MARKA", marka);
		cv.put("TEHLIKE", tehlike);
		cv.put("KATEGORI", kategori);
		// insert reports a failure as -1 rather than throwing, and that result is ignored here.
		db.insert("urunler", null, cv);
	}

	static List<String> satirlar(Activity ekran) {
		ListView list = ekran.findViewById(R.id.list);
		List<String> sonuc = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing no recycled view makes the adapter build each row afresh. That covers every
			// item, not only the ones laid out on screen.
			View satir = list.getAdapter().getView(i, null, list);
			sonuc.add(((TextView) satir.findViewById(R.id.desc)).getText().toString());
		}
		return sonuc;
	}

	/** Picks an item of the menu that the screen itself inflates. */
	static void menuSec(HyperMenu ekran, int id) {
		RoboMenu menu = new RoboMenu(ekran);
		// The screen inflates its own menu here, so findItem returns null for an id that menu
		// lacks.
		ekran.onCreateOptionsMenu(menu);
		ekran.onOptionsItemSelected(menu.findItem(id));
	}

	/**
	 * Searches the view tree depth-first and returns the first Button whose text equals yazi, or
	 * null.
	 */
	static Button dugme(View kok, String yazi) {
		if (kok instanceof Button && yazi.contentEquals(((Button) kok).getText()))
			return (Button) kok;
		if (kok instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) kok).getChildCount(); i++) {
				Button bulunan = dugme(((ViewGroup) kok).getChildAt(i), yazi);
				if (bulunan != null)
					return bulunan;
			}
		return null;
	}
}
