/*
 * Paints a full-screen color cycle. onCreate rebuilds a Time from the JSON in the "time" extra,
 * and onPostCreate starts a one-thread schedule whose task posts each step to the UI thread to
 * paint the next color every interval milliseconds. For a Time named "mosaico" in any case, the
 * step is 200 ms and a double tap toggles a second, contrasting color on and off. onDestroy shuts
 * the schedule down.
 */
package br.com.ralverex.showtorcidas;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Full-screen activity that cycles the background through the colors of a {@link Time}.
 */
public class BackgroundColorActivity extends Activity {

	private FrameLayout screen;
	/**
	 * Index of the next color to paint. It is read and advanced only inside the UI-thread
	 * runnable.
	 */
	private int i;

	private Time time;
	BlinkTask blinkTask;
	private ScheduledThreadPoolExecutor schedule;
	private GestureDetector gestureDetector;
	private boolean blink = false;
	private int interval = 700;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Prevent the screen from going to sleep
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_fullscreen);
		screen = (FrameLayout) findViewById(R.id.fullscreen_content);

		Bundle data = getIntent().getExtras();
		if (data != null) {
			String requeststring = data.getString("time");
			Gson gson = new Gson();
			time = gson.fromJson	(requeststring, Time.class);
		}

		if(time != null && "mosaico".equalsIgnoreCase(time.getTime())) {
			Toast toast = Toast.makeText(this, "Para piscar, clique duas vezes na tela.", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
			this.interval = 200;
			gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDoubleTap(MotionEvent event) {
					blink = !blink;
					List<String> colors = new ArrayList<String>();
					colors.add(time.getCores()[0]);

					if(blink) {
						// This adds black, or white when the first color is already black, so the
						// cycle alternates between two colors. Toggling off leaves one entry, so
						// the screen stays steady.
						colors.add("#ff000000".equalsIgnoreCase(time.getCores()[0])?"#ffffffff":"#ff000000");
					}

					String[] simpleArray = new String[ colors.size() ];
					colors.toArray( simpleArray );
					time.setCores(simpleArray);

					return true;
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// This is the same test as in onCreate, so gestureDetector is set here.
		if(time != null && "mosaico".equalsIgnoreCase(time.getTime())) {
			if (gestureDetector.onTouchEvent(event)) {
				return true;
			}
		}

		return super.onTouchEvent(event);
	}

	private void changeScreenColor( String color ) {
		screen.setBackgroundColor(Color.parseColor(color));
	}

	class BlinkTask implements Runnable {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// This also covers a shrunken array. After a double tap cuts the colors from
					// two to one, i may be 1 or 2, and it is reset to 0.
					if(i > time.getCores().length-1) {
						i=0;
					}

					changeScreenColor(time.getCores()[i]);
					i++;
				}

			});
		}
	}

	private void doColorBlink() {
		if(this.schedule!= null) { this.schedule.shutdownNow(); }
		this.schedule = new ScheduledThreadPoolExecutor(1);
		this.blinkTask = new BlinkTask();
		// This runs once directly so the first color shows before the schedule's first run.
		// onPostCreate runs on the UI thread, so runOnUiThread paints at once.
		this.blinkTask.run();
		this.schedule.scheduleAtFixedRate(this.blinkTask, 0, this.interval, TimeUnit.MILLISECONDS);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		doColorBlink();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(this.schedule!= null) { this.schedule.shutdownNow(); }
	}

}
