/*
 * Starts the app from its launcher entry, follows it to the first activity that screen starts, and
 * draws both to PNG files. It calls AppTestSupport's static helpers without extending that class,
 * so no server start or user reset runs before it. nextStarted fails with a timeout if the
 * launcher screen starts nothing within 15 seconds.
 */
package com.iflytek.elpmobile.parentshwhelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not part of the test run (see README): starts the app in its host. Robolectric launches the
 * launcher activity that the manifest names, against the server stand-in already running, prints
 * which screen shows, then the screen it leads to, and saves each as a PNG in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Class.forName turns the component name from the launch intent into a class that open can
		// build.
		Activity first = AppTestSupport.open(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch);
		show(first);
		Intent next = AppTestSupport.nextStarted();
		show(AppTestSupport.open(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next));
	}

	private static void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// After open's setup the decor view has its laid-out size; a zero width or height would
		// make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, activity.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(png);
		// The quality argument is ignored for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + activity.getClass().getSimpleName() + " (saved " + png + ")");
	}
}
