/*
 * Starts MainActivity, waits for the home list adapter and lets pending replies settle. It then
 * prints the server setting and the screen's visible text, and draws the decor view into a PNG
 * under target. Native graphics mode and the fixed dp size give the view real pixels and a fixed
 * size to draw at.
 */
package com.example.tmglasses;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The README's start command: MainActivity against the server setting, its texts and a screenshot. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class LaunchRun extends AppTestBase {

    @Test
    public void run() throws Exception {
        MainActivity main = start(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.one_list);
        waitFor("home list", () -> list.getAdapter() != null);
        settle();
        System.out.println("Server: " + BuildConfig.SERVER);
        System.out.println("Screen: " + screen(main));
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's size after layout, so the whole window is drawn.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
