/*
 * Starts each of the three screens under Robolectric and checks that its adView holds an ad
 * request. It reads the private request field that AdView.loadAd sets.
 */
package br.com.ralverex.showtorcidas;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AnuncioTest {

	@Test
	public void cadaTelaCarregaSeuAnuncio() {
		for (Class<? extends Activity> classe : new Class[] {TimeActivity.class, MosaicoActivity.class, FlashLightActivity.class}) {
			AdView anuncio = Robolectric.setupActivity(classe).findViewById(R.id.adView);
			// A null field fails the test, with the screen's class name as the message.
			assertNotNull(classe.getSimpleName(), ReflectionHelpers.getField(anuncio, "request"));
		}
	}
}
