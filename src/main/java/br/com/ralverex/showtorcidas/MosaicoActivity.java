/*
 * Lets the user pick one of ten colored squares and then opens a full-screen color screen with
 * that color. Each square's click resets all ten to their normal drawables, stores that square's
 * color resource as text in colorSelected, and gives the tapped square its selected drawable. The
 * ready button wraps the chosen color in a one-entry Time named "Mosaico", serializes it with Gson
 * and passes it as the "time" extra to BackgroundColorActivity. That activity turns on its
 * double-tap blinking for this name.
 */
package br.com.ralverex.showtorcidas;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

/**
 * Marks the class for API 16. clearSquares carries the same annotation.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MosaicoActivity extends Activity {

	ImageView btnPronto;
	/**
	 * Ten color swatches, square1 to square10 in the layout. Their listeners differ only in the
	 * color resource and the selected drawable they use.
	 */
	View squarePreto,squareBranco,squareVermelho,squareVerde,squareAzul,squareAzul2,squareAmarelo,squareRosa,
		 squareLaranja,squareDourado;
	/**
	 * Holds the color of the last tapped square, and a later tap replaces it.
	 */
	String colorSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mosaico);

		// Initiate Google AdMob
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		btnPronto = (ImageView) findViewById(R.id.btnPronto);
		squarePreto = findViewById(R.id.square1);
		squareBranco = findViewById(R.id.square2);
		squareVermelho = findViewById(R.id.square3);
		squareVerde = findViewById(R.id.square4);
		squareAzul = findViewById(R.id.square5);
		squareAzul2 = findViewById(R.id.square6);
		squareAmarelo = findViewById(R.id.square7);
		squareRosa = findViewById(R.id.square8);
		squareLaranja = findViewById(R.id.square9);
		squareDourado = findViewById(R.id.square10);

		squarePreto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing first means only one square looks selected, because the previous
				// selection is reset before this one is marked.
				clearSquares();
				// The color is kept in text form, which BackgroundColorActivity later hands to
				// Color.parseColor.
				colorSelected = getResources().getString(R.color.preto);
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_preto_sel));
			}
		});

		squareBranco.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSquares();
				colorSelected = getResources().getString(R.color.branco);
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_branco_sel));
			}
		});

		squareVermelho.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSquares();
				colorSelected = getResources().getString(R.color.vermelho);
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_vermelho_sel));
			}
		});

		squareVerde.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSquares();
				colorSelected = getResources().getString(R.color.verde);
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_verde_sel));
			}
		});

		squareAzul.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSquares();
				colorSelected = getResources().getString(R.color.azul);
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_azul_sel));
			}
		});

		squareAzul2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSquares();
				colorSelected = getResources().getString(R.color.azul2);
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_azul2_sel));
			}
		});

		squareAmarelo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSquares();
				colorSelected = getResources().getString(R.color.amarelo);
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_amarelo_sel));
			}
		});

		squareRosa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSquares();
				colorSelected = getResources().getString(R.color.rosa);
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_rosa_sel));
			}
		});

		squareLaranja.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSquares();
				colorSelected = getResources().getString(R.color.laranja);
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_laranja_sel));
			}
		});

		squareDourado.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSquares();
				colorSelected = getResources().getString(R.color.dourado);
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_dourado_sel));
			}
		});

		btnPronto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing to show until a square is chosen.
				if(colorSelected == null) return;
				// A single color gives BackgroundColorActivity a steady screen until a double tap
				// adds a second one.
				String[] arrayColors = {""};
				arrayColors[0] = colorSelected;
				Time time = new Time();
				time.setCores(arrayColors);
				// BackgroundColorActivity compares this name with "mosaico", ignoring case, and
				// the match also sets its 200 ms step.
				time.setTime("Mosaico");

				Intent i = new Intent(MosaicoActivity.this, BackgroundColorActivity.class);
				Gson gson = new Gson();
				// The Time travels as JSON text under the "time" key and is rebuilt there with
				// Gson.fromJson.
				i.putExtra("time", gson.toJson(time));
				// Each tap starts a new screen. colorSelected is kept, so coming back and tapping
				// again reuses the same color.
				startActivity(i);
			}
		}); 
	}

	/**
	 * Resets all ten squares to their unselected drawables. Every square listener calls it before
	 * marking its own square.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void clearSquares() {
		squarePreto.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_preto));
		squareBranco.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_branco));
		squareVermelho.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_vermelho));
		squareVerde.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_verde));
		squareAzul.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_azul));
		squareAzul2.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_azul2));
		squareAmarelo.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_amarelo));
		squareRosa.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_rosa));
		squareLaranja.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_laranja));
		squareDourado.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_dourado));
	};	

	/**
	 * This only defers to the superclass.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

}
