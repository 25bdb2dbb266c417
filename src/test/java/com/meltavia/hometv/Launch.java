/*
 * Runs the launcher under Robolectric as a start command rather than as a test case. It picks the
 * activity either from the system property or by resolving a HOME intent inside the app's own
 * package. It then builds and sets up the activity, lets background work settle, renders the decor
 * view to a PNG and prints the visible texts depth-first. Native graphics mode makes drawing
 * produce real pixels, and the qualifiers fix a 960x540 landscape mdpi screen.
 */
package com.meltavia.hometv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not one of the tests: starts the program under Robolectric as the launcher
 * intent does (or the activity named by -Dactivity=ShowApps), saves target/screenshot.png and
 * prints the texts on screen. Run: mvn -B test -Dtest=Launch [-Dactivity=ShowApps]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class Launch {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty default selects the HOME intent path.
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(context.getPackageName());
            // Resolves the HOME activity among the app's own components; its package and class
            // then become the explicit component.
            ActivityInfo home = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setClassName(home.packageName, home.name);
        } else {
            // The name is a simple class name in the activity package, e.g. ShowApps.
            intent = new Intent().setClassName(context, "com.meltavia.hometv.activity." + name);
        }
        // Loads the class by name so buildActivity gets the concrete type; asSubclass throws if it
        // is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // the database and the images load on other threads and post back to the main looper
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor size from the layout that setup performed on the configured
        // screen.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + intent.getComponent().getShortClassName() + "; screenshot: " + file.getAbsolutePath());
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // Hidden views and their whole subtrees are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become " / " so each text prints on one line.
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
