/*
 * Checks the team screen. The chosen team is saved under "time" in the "Busca" preferences and
 * comes back preselected later. Pronto opens a full-screen BackgroundColorActivity that cycles
 * through the team's colours in a fixed order until it is destroyed. The static coresVistas helper
 * samples the show's background and is shared with MosaicoActivityTest.
 */
package br.com.ralverex.showtorcidas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeActivityTest {

	@Test
	public void timeEscolhidoFicaPreferidoEMostraSuasCores() throws Exception {
		TimeActivity tela = Robolectric.setupActivity(TimeActivity.class);
		String[] times = tela.getResources().getStringArray(R.array.times_array);
		((Spinner) tela.findViewById(R.id.spinner1)).setSelection(3);
		tela.findViewById(R.id.btnPronto).performClick();

		assertEquals("São Paulo", tela.getSharedPreferences("Busca", Context.MODE_PRIVATE).getString("time", null));
		Intent intent = shadowOf(tela).getNextStartedActivity();
		assertEquals(BackgroundColorActivity.class.getName(), intent.getComponent().getClassName());
		// The extra carries the team name from times_array, not JSON.
		assertEquals(times[3], intent.getStringExtra("time"));

		ActivityController<BackgroundColorActivity> controle = Robolectric.buildActivity(BackgroundColorActivity.class, intent).setup();
		Activity show = controle.get();
		assertTrue((show.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		List<Integer> vistas = coresVistas(show, 1600);
		controle.destroy();
		// Runs whatever was queued before destruction. After that, the colour must stay fixed for
		// 800 ms.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, coresVistas(show, 800).size());
		// Expected cycle order: red at index 0, white at 1, black at 2.
		List<Integer> cores = Arrays.asList(Color.parseColor("#ffe30613"), Color.WHITE, Color.BLACK);
		assertTrue(vistas.size() >= 3 && cores.containsAll(vistas));
		for (int k = 1; k < vistas.size(); k++) {
			// Each colour must be the one after its predecessor, wrapping around. For example,
			// black at index 2 gives (2+1)%3 = 0, so red must follow.
			assertEquals((cores.indexOf(vistas.get(k - 1)) + 1) % 3, cores.indexOf(vistas.get(k)));
		}
	}

	@Test
	public void timePreferidoVemSelecionado() {
		Spinner spinner = Robolectric.setupActivity(TimeActivity.class).findViewById(R.id.spinner1);
		// With no saved preference the first team is selected.
		assertEquals(0, spinner.getSelectedItemPosition());

		RuntimeEnvironment.getApplication().getSharedPreferences("Busca", Context.MODE_PRIVATE).edit()
				.putString("time", "Cruzeiro").commit();
		spinner = Robolectric.setupActivity(TimeActivity.class).findViewById(R.id.spinner1);
		// Cruzeiro sits at index 6 of times_array.
		assertEquals(6, spinner.getSelectedItemPosition());
	}

	/** The background colours that the screen shows in turn during ms milliseconds, each change once. */
	static List<Integer> coresVistas(Activity tela, long ms) throws InterruptedException {
		List<Integer> vistas = new ArrayList<Integer>();
		long fim = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < fim) {
			// Assumes the show's background is a plain ColorDrawable. Any other background type
			// throws ClassCastException.
			int cor = ((ColorDrawable) tela.findViewById(R.id.fullscreen_content).getBackground()).getColor();
			// Records a colour only when it differs from the last one kept, so the list holds the
			// changes in order.
			if (vistas.isEmpty() || vistas.get(vistas.size() - 1) != cor) {
				vistas.add(cor);
			}
			Thread.sleep(20);
			// Runs the tasks queued on the main looper, so the screen's scheduled colour changes
			// can take effect between samples.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return vistas;
	}
}
