/*
 * Follows whatever activity the manifest marks as the launcher, since only the component name of
 * the launch intent ties this runner to the app. The screen is 360 by 800 dp, and native graphics
 * mode makes the drawn bitmap hold real pixels.
 */
package com.rennoza.caller.name.announcer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way Android does: resolves the launcher entry of the manifest, starts that
 * activity, prints the texts on its screen and draws its window into target/launch.png.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class Launch {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the launcher component is not an Activity.
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs the lifecycle through resume and makes the window visible. The decor view
		// then has a laid-out, non-zero size before it is drawn.
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

		System.out.println("Started " + screen.getName() + " \"" + activity.getTitle() + "\"");
		View window = activity.getWindow().getDecorView();
		printTexts(window);

		// The bitmap takes the window's laid-out size, with 32-bit colour.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		File file = new File("target/launch.png");
		// try-with-resources closes the stream even if compress throws. PNG is lossless, so the
		// quality value of 100 has no effect.
		try (OutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath());
	}

	/**
	 * Walks the tree depth first. Buttons and check boxes are TextView subclasses, so their labels
	 * print too, and empty texts are skipped.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
