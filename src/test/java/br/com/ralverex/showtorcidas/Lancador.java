package br.com.ralverex.showtorcidas;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host: does what a launcher does with each MAIN/LAUNCHER activity of the
 * manifest and prints its label and the texts its screen shows. Run it with
 * mvn test -Dtest=Lancador (the plain test command leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class Lancador {

	@Test
	public void iniciar() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent lancar = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (ResolveInfo info : pm.queryIntentActivities(lancar, 0)) {
			Intent intent = new Intent(lancar).setClassName(info.activityInfo.packageName, info.activityInfo.name);
			Activity tela = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
					.create().start().postCreate(null).resume().visible().get();
			System.out.println("== " + info.loadLabel(pm));
			imprimeTextos(tela.getWindow().getDecorView());
		}
	}

	private void imprimeTextos(View view) {
		if (view instanceof AdapterView) {
			AdapterView<?> lista = (AdapterView<?>) view;
			for (int i = 0; i < lista.getAdapter().getCount(); i++) {
				imprimeTextos(lista.getAdapter().getView(i, null, lista));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				imprimeTextos(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
	}
}
