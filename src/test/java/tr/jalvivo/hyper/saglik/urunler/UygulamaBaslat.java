/*
 * Launches the app through Splash with the feed server up, and prints the next screen's title,
 * class, section heading and list rows. It asserts nothing, and the server is left running.
 */
package tr.jalvivo.hyper.saglik.urunler;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import besleme.BeslemeSunucusu;

/**
 * Starts the app under Robolectric, its host here, with the feed server stand-in up, and prints
 * what the first screen after Splash shows. Run it with: mvn test -Dtest=UygulamaBaslat
 */
@RunWith(RobolectricTestRunner.class)
public class UygulamaBaslat {

	@Test
	public void baslat() throws Exception {
		BeslemeSunucusu.baslat();
		Activity ekran = Yardimci.baslat();
		System.out.println("Ekran: " + ekran.getTitle() + " (" + ekran.getClass().getSimpleName() + ")");
		System.out.println(((TextView) ekran.findViewById(R.id.bolumBaslik)).getText());
		for (String satir : Yardimci.satirlar(ekran))
			System.out.println("  " + satir);
	}
}
