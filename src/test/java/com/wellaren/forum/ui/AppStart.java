/*
 * Runs the app once under Robolectric against a ForumServer and saves what the first screen shows.
 */
package com.wellaren.forum.ui;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.view.View;

import com.wellaren.activity.MainActivity;

import forum.ForumServer;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

/** The host's part (not a test): the server stand-in on the settings' port, the app, its screen's texts and target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		ForumServer server = new ForumServer(8085);
		View screen = Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView();
		// Idling the main looper lets posted work, such as the fragment transaction, finish before
		// the screen is read.
		shadowOf(getMainLooper()).idle();
		System.out.println(String.join("\n", ForumTest.texts(screen, new ArrayList<>())));
		// The bitmap is sized to the laid-out decor view; drawing real pixels needs the NATIVE
		// graphics mode.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
		// stop(0) ends the server at once, so the port is freed.
		server.http.stop(0);
	}
}
