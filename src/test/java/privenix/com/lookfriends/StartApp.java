/*
 * Starts the local server before building the welcome screen, so the app's first requests have
 * something to answer them. It then draws the whole window into a bitmap, writes it as a PNG and
 * walks the view tree to print its visible texts.
 */
package privenix.com.lookfriends;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import privenix.com.lookfriends.activity.WelcomeActivity;

/**
 * The start command (README): starts the replacement server, boots the app and its launcher in
 * Robolectric, saves the screen as target/start.png and prints its texts. Run only by that command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("server: http://127.0.0.1:" + Backend.start().port() + "/");
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs the work still queued on the main looper, so that updates posted during setup are
        // applied before the window is drawn.
        shadowOf(getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The decor size comes from the layout pass done by setup(). ARGB_8888 keeps full colour
        // and alpha in the picture.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The screenshot.dir system property overrides the folder, which defaults to target.
        // FileOutputStream does not create a missing folder.
        File png = new File(System.getProperty("screenshot.dir", "target"), "start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
        printTexts(decor);
    }

    /**
     * Walks the tree depth-first and visits every child. isShown also checks that each ancestor is
     * visible, so texts inside hidden branches are skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
