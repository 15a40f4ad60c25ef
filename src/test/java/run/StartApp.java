/*
 * Resolves the manifest's launcher activity through PackageManager, builds its intent with typed
 * extras parsed from a system property, and starts it under Robolectric with native graphics so
 * the window can really be drawn. After draining the main looper, the fragment tree is printed by
 * recursing through child fragment managers. The decor view is then laid out at a fixed 480 by 800
 * pixels and rendered into a bitmap that is written as a PNG.
 */
package run;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does: the launcher activity from the manifest, with the extras given as
 * -Dstart.extras=key=value,key=value (numbers and true/false typed), under Robolectric. Prints the
 * activity and the visible fragment, and saves the screen to target/screens/&lt;start.name&gt;.png.
 * Run it with the README's start command; the plain test run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<ResolveInfo> found = pm.queryIntentActivities(launcher, 0);
        // The first launcher match is taken when the manifest declares more than one.
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        String activityName = found.get(0).activityInfo.name;
        Intent intent = new Intent(launcher).setComponent(new ComponentName(RuntimeEnvironment.getApplication(), activityName));
        String extras = System.getProperty("start.extras", "");
        // An empty property splits into one empty string, which the isEmpty check skips. A pair
        // without = makes substring throw, since indexOf returns -1.
        for (String pair : extras.split(",")) {
            if (pair.isEmpty()) continue;
            // Only the first = splits, so a=b=c gives key a and value b=c.
            String key = pair.substring(0, pair.indexOf('='));
            String value = pair.substring(pair.indexOf('=') + 1);
            // Up to nine digits always fit an int, so 123456789 becomes an Integer. Longer numbers
            // need a trailing L: 1234567890L becomes a Long. Anything else, such as 12.5 or ten
            // digits without L, stays a String.
            if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else if (value.matches("-?\\d{1,9}")) intent.putExtra(key, Integer.parseInt(value));
            else if (value.matches("-?\\d+L")) intent.putExtra(key, Long.parseLong(value.substring(0, value.length() - 1)));
            else intent.putExtra(key, value);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(activityName);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Main-looper work still pending, such as fragment transactions, runs before the state is
        // printed.
        ShadowLooper.idleMainLooper();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("activity: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                describe(f, "  ");
            }
        }
        View root = activity.getWindow().getDecorView();
        // Exact specs force 480 by 800 whatever the views ask for, so the layout matches the
        // bitmap size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The mkdirs result is ignored. If the directory is still missing, the FileOutputStream
        // constructor throws.
        dir.mkdirs();
        // Relative to the working directory. Without start.name the file is
        // target/screens/start.png.
        File png = new File(dir, System.getProperty("start.name", "start") + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static void describe(Fragment f, String indent) {
        // Each level of nesting adds two spaces of indent, so child fragments print as a tree
        // under their parent.
        System.out.println(indent + "fragment: " + f.getClass().getName() + (f.isVisible() ? " (visible)" : ""));
        for (Fragment child : f.getChildFragmentManager().getFragments()) {
            describe(child, indent + "  ");
        }
    }
}
