package midelix.mkarmsoft.testsmallmultirep;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): the server stand-in, then the launcher activity StartUp under
 * Robolectric; signs in as -Duser (default rep1, password -Dpass, default 1234) and writes what
 * each screen shows to target/screens/. Not part of the test run (pom.xml leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StartUp s = Session.startUp();
        System.out.println("Server stand-in at " + DB.Path);
        shot(s, "1-sign-in");
        // Set with -Duser and -Dpass. Without them it uses rep1 and 1234.
        Intent next = Session.signIn(s, System.getProperty("user", "rep1"), System.getProperty("pass", "1234"));
        // A null component means refused: only the message is printed and no second screen is
        // shot.
        if (next.getComponent() == null) {
            System.out.println("Refused: " + Session.lastMessage());
            return;
        }
        // Builds whichever Activity the Intent names, not only Main.
        Activity a = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shot(a, "2-" + a.getClass().getSimpleName());
    }

    private static void shot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        // A window not yet laid out measures 0, and createBitmap rejects 0, so the size is at
        // least 1 by 1.
        Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The path is relative to the working directory.
        File f = new File("target/screens/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality of 100 has no effect on it.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + f.getPath());
    }
}
