/*
 * Drives FlashLightActivity through its light switch, its speed selector and its lifecycle. It
 * reads the Camera parameters and the shadow camera to see whether the torch is lit and whether it
 * blinks. Blinking shows as more than one flash mode seen while sampling for a few hundred
 * milliseconds.
 */
package br.com.ralverex.showtorcidas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FlashLightActivityTest {

	/**
	 * JUnit builds a new instance for each test, so every test gets a freshly set-up screen and
	 * its own camera.
	 */
	private ActivityController<FlashLightActivity> controle = Robolectric.buildActivity(FlashLightActivity.class).setup();
	private FlashLightActivity tela = controle.get();
	/**
	 * The test reads the camera from the screen's private camera field. It has to be read again
	 * after a restart, because resuming opens another Camera.
	 */
	private Camera camera = ReflectionHelpers.getField(tela, "camera");
	private Switch luz = tela.findViewById(R.id.switchLight);

	@Test
	public void interruptorLigaEDesligaALanterna() {
		assertAcesa(true);
		luz.setChecked(false);
		assertAcesa(false);
		luz.setChecked(true);
		assertAcesa(true);
	}

	@Test
	public void velocidadesGiramOSeletorEPiscam() throws Exception {
		tela.findViewById(R.id.txtRapido).performClick();
		assertEquals(45f, angulo(), 0);
		// Two distinct modes within 400 ms means the flash went from torch to off at least once.
		assertEquals(2, modosVistos(400).size());
		tela.findViewById(R.id.imgTranspEsquerda).performClick();
		assertEquals(-45f, angulo(), 0);
		assertEquals(2, modosVistos(1200).size());
		tela.findViewById(R.id.txtNormal).performClick();
		assertEquals(0f, angulo(), 0);
		// At normal speed the torch stays on, so only the torch mode is seen.
		assertEquals(Set.of(Camera.Parameters.FLASH_MODE_TORCH), modosVistos(600));

		luz.setChecked(false);
		tela.findViewById(R.id.imgTranspDireita).performClick();
		// With the switch off, choosing a speed must not light or blink the flash.
		assertEquals(Set.of(Camera.Parameters.FLASH_MODE_OFF), modosVistos(300));
		luz.setChecked(true);
		assertEquals(2, modosVistos(400).size());
		luz.setChecked(false);
	}

	@Test
	public void voltarATelaReabreACameraEPiscaDeNovo() throws Exception {
		tela.findViewById(R.id.txtRapido).performClick();
		controle.pause().stop();
		// Pausing and stopping the screen releases the camera, so the flash freezes in a single
		// mode.
		assertEquals(true, shadowOf(camera).isReleased());
		assertEquals(1, modosVistos(300).size());

		controle.restart().resume();
		camera = ReflectionHelpers.getField(tela, "camera");
		assertEquals(false, shadowOf(camera).isReleased());
		assertEquals(2, modosVistos(400).size());
		luz.setChecked(false);
		assertAcesa(false);
	}

	private void assertAcesa(boolean acesa) {
		assertEquals(acesa ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF,
				camera.getParameters().getFlashMode());
		assertEquals(acesa, shadowOf(camera).isPreviewing());
	}

	private float angulo() {
		// This is the target angle of the selector's rotation animation. For example, 45 means
		// fast and -45 means the left arrow.
		return ReflectionHelpers.getField(tela.findViewById(R.id.imgSeletor).getAnimation(), "mToDegrees");
	}

	/**
	 * Polls the flash mode every 5 ms for ms milliseconds and returns the distinct modes seen.
	 * Order and counts are lost.
	 */
	private Set<String> modosVistos(long ms) throws InterruptedException {
		Set<String> modos = new HashSet<String>();
		long fim = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < fim) {
			modos.add(camera.getParameters().getFlashMode());
			Thread.sleep(5);
		}
		return modos;
	}
}
