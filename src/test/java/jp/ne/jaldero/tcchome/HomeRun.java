/*
 * Resolves whichever activity answers the home intent and builds it with Robolectric at the
 * configured 360x640dp size, using native graphics. It then walks the decor view tree to list
 * visible texts and renders that same laid-out tree into a bitmap. Drawing depends on the layout
 * pass that setup() performs.
 */
package jp.ne.jaldero.tcchome;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, as a launcher does: the activity that answers ACTION_MAIN with
 * CATEGORY_HOME. Prints the texts on the screen and writes target/home.png. Not one of the tests
 * (its name matches none of Surefire's patterns); the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HomeRun {

    @Test
    public void run() throws Exception {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // If no activity matches, resolveActivity returns null and the run fails at the next line.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0);
        System.out.println("home: " + info.activityInfo.name);
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // is measured before it is read or drawn.
        android.app.Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(android.app.Activity.class), home).setup().get();
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // createBitmap throws if the laid-out width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target must already exist there.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/home.png");
    }

    private static void print(View view) {
        // isShown also checks every ancestor, so text inside a hidden parent is skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        // Children are visited in index order, depth first, so texts print in tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
