/*
 * Drives the camera torch in three modes: steady, slow blink or fast blink. A switch turns the
 * light on or off, and three labels and three images choose the mode, rotate a selector image and
 * restart the light when the switch is on. Blinking runs a toggle task on a one-thread schedule
 * that flips the torch through the shared Camera and Parameters. stopBlinking runs before each new
 * mode and before the light goes off. The camera is opened in onCreate, released in onStop and
 * reopened in onRestart.
 */
package br.com.ralverex.showtorcidas;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Flashlight activity that keeps the camera torch on or blinks it at a selectable speed.
 */
public class FlashLightActivity extends Activity {

	private Camera camera;
	private boolean isLightOn = false;
	private Camera.Parameters p;
	/**
	 * Static, so it outlives the activity instance. onCreate resets it to NORMAL.
	 */
	private static int lightState = FlashLightActivity.NORMAL;
	SurfaceTexture mPreviewTexture;
	private Switch switchFlash;

	ImageView imgEsquerda;
	ImageView imgDireita;
	ImageView imgMeio;
	ImageView imgSeletor;
	TextView lblLento;
	TextView lblNormal;
	TextView lblRapido;

	/**
	 * Both fields hold the same toggle task. Only the rate set in doFlashLight differs.
	 */
	BlinkTask slowBlinkTask,fastBlinkTask;
	private ScheduledThreadPoolExecutor schedule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Prevent the screen from going to sleep
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_lanterna);

		// Initiate Google AdMob
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		imgSeletor = (ImageView) findViewById(R.id.imgSeletor);
		switchFlash = (Switch) findViewById(R.id.switchLight);
		imgEsquerda = (ImageView) findViewById(R.id.imgTranspEsquerda);
		imgDireita = (ImageView) findViewById(R.id.imgTranspDireita);
		imgMeio = (ImageView) findViewById(R.id.imgTranspMeio);

		lblLento = (TextView) findViewById(R.id.txtLento);
		lblLento.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lightAndMove(LENTO,-45);
			}
		});
		lblNormal = (TextView) findViewById(R.id.txtNormal);
		lblNormal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lightAndMove(NORMAL,0);
			}
		});
		lblRapido = (TextView) findViewById(R.id.txtRapido);
		lblRapido.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lightAndMove(RAPIDO,45);
			}
		});

		imgEsquerda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lightAndMove(LENTO,-45);
			}
		});
		imgMeio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lightAndMove(NORMAL,0);
			}
		});
		imgDireita.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lightAndMove(RAPIDO,45);
			}
		});

		// Collect Camera instance
		camera = Camera.open();
		p = camera.getParameters();

		switchFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked == true) { doFlashLight(); }
				else {
					// The schedule is stopped, and its running toggle awaited, before the torch goes
					// off, so no toggle can turn it back on.
					stopBlinking();
					turnLightOFF();
				}
			}
		});

		lightState = NORMAL;
		// The torch starts in steady mode as soon as the activity is created.
		doFlashLight();
	}

	/**
	 * Called with -45, 0 or 45 degrees for slow, normal and fast. The mode is stored even when the
	 * switch is off, but it only reaches the light when the switch is on.
	 */
	private void lightAndMove(int state, float position) {
		// Muda a imagem
		if(lightState!=state) {
			imgSeletor.refreshDrawableState();
		}

		rotate(position,imgSeletor);

		lightState = state;
		if(switchFlash.isChecked()) doFlashLight();
	}

	class BlinkTask implements Runnable {
		@Override
		public void run() {
			if(isLightOn)
				turnLightOFF();
			else 
				turnLightON();
		}
	}

	/**
	 * Mode codes kept in lightState. NORMAL is a steady light. LENTO toggles every 500 ms, which
	 * gives one on-off cycle per second. RAPIDO toggles every 100 ms, which gives five cycles per
	 * second.
	 */
	static final int NORMAL = 1;
	static final int LENTO = 2;
	static final int RAPIDO = 3;

	private void doFlashLight() {

		// Any running blink ends first, so two schedules never flip the torch at once. For NORMAL,
		// the schedule stays shut down.
		stopBlinking();

		if(lightState == NORMAL) {
			turnLightON();
		} else if (lightState == LENTO) {
			this.schedule = new ScheduledThreadPoolExecutor(1);
			this.slowBlinkTask = new BlinkTask();
			// The first toggle happens at once on the calling thread. The schedule then toggles
			// again at delay 0 and every 500 ms after that.
			this.slowBlinkTask.run();
			this.schedule.scheduleAtFixedRate(this.slowBlinkTask, 0, 500, TimeUnit.MILLISECONDS);
		} else if (lightState == RAPIDO) {
			this.schedule = new ScheduledThreadPoolExecutor(1);
			this.fastBlinkTask = new BlinkTask();
			this.fastBlinkTask.run();
			this.schedule.scheduleAtFixedRate(this.fastBlinkTask, 0, 100, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Stops the blink schedule and waits for a toggle that is running, so that none touches the
	 * camera afterwards.
	 */
	private void stopBlinking() {
		if(this.schedule!= null) {
			this.schedule.shutdownNow();
			// Waits at most one second. An interrupt ends the wait early and is ignored.
			try { this.schedule.awaitTermination(1, TimeUnit.SECONDS); } catch (InterruptedException e) {}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		stopBlinking();
		if(camera != null) {
			// After release the camera must be opened again before use, which onRestart does.
			camera.release();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// onStop released the camera: it is opened again and the light goes back to its mode.
		camera = Camera.open();
		p = camera.getParameters();
		if(switchFlash.isChecked()) doFlashLight();
	}

	private void turnLightON() {
		p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(p);
		// The preview is given an off-screen texture, made once, so that startPreview has a target
		// even though nothing is drawn.
		if(mPreviewTexture == null) mPreviewTexture = new SurfaceTexture(0);
		try{
			camera.setPreviewTexture(mPreviewTexture);
		}catch(IOException ioe){}
		camera.startPreview();
		// This is set only after startPreview returns, so the next blink toggle turns the light
		// off.
		isLightOn = true;
	}

	private void turnLightOFF() {
		try{
			p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(p);
			camera.stopPreview();
			// If any step throws, the exception is dropped and isLightOn keeps its old value.
			isLightOn = false;
		} catch (Exception e) {}  
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * A zero-length animation with fillAfter holds the image at the target angle, pivoting on its
	 * center. Each call rotates from 0, so angles are absolute rather than added.
	 */
	private void rotate(float degree, ImageView imgview){
		RotateAnimation rotateAnim = new RotateAnimation(0, degree, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		rotateAnim.setDuration(0);
		rotateAnim.setFillAfter(true);

		imgview.startAnimation(rotateAnim);
	}

	/**
	 * This only defers to the superclass. The camera is released in onStop.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
