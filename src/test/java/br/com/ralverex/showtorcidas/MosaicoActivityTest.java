/*
 * Checks the colour-mosaic flow. Picking a square marks it selected, and Pronto sends a Time JSON
 * named "Mosaico" with that square's colour to BackgroundColorActivity. The show screen paints
 * that colour, and a double tap toggles blinking. Colours are sampled with
 * TimeActivityTest.coresVistas while the main looper is idled.
 */
package br.com.ralverex.showtorcidas;

import static br.com.ralverex.showtorcidas.TimeActivityTest.coresVistas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MosaicoActivityTest {

	@Test
	public void quadradoEscolhidoVaiParaATela() throws Exception {
		MosaicoActivity tela = Robolectric.setupActivity(MosaicoActivity.class);
		tela.findViewById(R.id.btnPronto).performClick();
		// With no square chosen, Pronto starts no screen.
		assertNull(shadowOf(tela).getNextStartedActivity());
		View vermelho = tela.findViewById(R.id.square3);
		View azul2 = tela.findViewById(R.id.square6);
		vermelho.performClick();
		azul2.performClick();
		// Only the last square clicked keeps its selected drawable. The earlier pick, square3,
		// goes back to its plain drawable.
		assertEquals(R.drawable.square_azul2_sel, shadowOf(azul2.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.square_vermelho, shadowOf(vermelho.getBackground()).getCreatedFromResId());

		tela.findViewById(R.id.btnPronto).performClick();
		Intent intent = shadowOf(tela).getNextStartedActivity();
		assertEquals(BackgroundColorActivity.class.getName(), intent.getComponent().getClassName());
		Time time = new Gson().fromJson(intent.getStringExtra("time"), Time.class);
		assertEquals("Mosaico", time.getTime());
		// The colour list carries exactly one entry, the colour of square6.
		assertEquals(Arrays.asList("#ff00bfff"), Arrays.asList(time.getCores()));

		ActivityController<BackgroundColorActivity> show = Robolectric.buildActivity(BackgroundColorActivity.class, intent).setup();
		assertEquals("Para piscar, clique duas vezes na tela.", ShadowToast.getTextOfLatestToast());
		List<Integer> vistas = coresVistas(show.get(), 500);
		show.destroy();
		// Without a double tap the screen holds one steady colour for the whole 500 ms.
		assertEquals(Arrays.asList(Color.parseColor("#ff00bfff")), vistas);
	}

	@Test
	public void toqueDuploPiscaEDesliga() throws Exception {
		ActivityController<BackgroundColorActivity> show = mosaico(R.id.square4);
		toqueDuplo(show.get());
		assertPisca(show.get(), Color.parseColor("#ff008000"), Color.BLACK);
		toqueDuplo(show.get());
		// The wait and the idle let any flash already scheduled run out before sampling, so only
		// the steady green remains.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(Color.parseColor("#ff008000")), coresVistas(show.get(), 600));
		show.destroy();

		show = mosaico(R.id.square1);
		toqueDuplo(show.get());
		// For square1 the expected pair is black and white instead of the square's colour and
		// black.
		assertPisca(show.get(), Color.BLACK, Color.WHITE);
		show.destroy();
	}

	private static ActivityController<BackgroundColorActivity> mosaico(int quadrado) {
		MosaicoActivity tela = Robolectric.setupActivity(MosaicoActivity.class);
		tela.findViewById(quadrado).performClick();
		tela.findViewById(R.id.btnPronto).performClick();
		return Robolectric.buildActivity(BackgroundColorActivity.class, shadowOf(tela).getNextStartedActivity()).setup();
	}

	private static void assertPisca(Activity show, int cor, int outra) throws InterruptedException {
		List<Integer> vistas = coresVistas(show, 700);
		assertEquals(new HashSet<Integer>(Arrays.asList(cor, outra)), new HashSet<Integer>(vistas));
		// At least three changes in 700 ms shows real alternation, not a single switch.
		assertEquals(true, vistas.size() >= 3);
	}

	/**
	 * Sends two taps 100 ms apart at the same point, each held for 50 ms. The times start from
	 * uptimeMillis so the events count as a double tap happening now.
	 */
	private static void toqueDuplo(Activity tela) {
		long t = SystemClock.uptimeMillis();
		tela.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		tela.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		tela.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 100, 100, 0));
		tela.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 150, MotionEvent.ACTION_UP, 100, 100, 0));
	}
}
