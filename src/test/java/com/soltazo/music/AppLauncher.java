/*
 * Keeps a stack of Robolectric activity controllers and runs every step through perform, settle
 * and report, in that order. settle is the only place that starts newly requested activities and
 * pops finished ones, so perform and report act on the stack's top or on a window shown above it.
 * topWindow picks the window a step or report targets, and search finds a view in it by resource
 * id name or by text. frame both drives pending scrolls during settle and renders the screenshots
 * in report.
 */
package com.soltazo.music;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soltazo.music.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric as a person would use it. It registers the media-store
 * stand-in over -Dmusic.dir and MediaPlayer's durations, starts the launcher activity, performs
 * -Dsteps ("click:ID_OR_TEXT;type:ID=TEXT;back;wait:MS;pick:TEXT", separated by ';') and after
 * each step prints the top window's visible views and a new toast, and writes target/launcher/step-N.png.
 * Kept out of the normal test run by surefire's excludes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    /**
     * Activities in start order, with the shown one on top; settle pushes started ones and pops
     * finished ones but never the bottom one, so peek() always returns an activity after run's
     * first push.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /**
     * The toast last printed, compared by identity, so a toast that is still the latest after a
     * later step is not printed again.
     */
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        TestMedia.register(new File(System.getProperty("music.dir", "music")));
        activities.push(Robolectric.buildActivity(MainActivity.class).setup());
        settle(300);
        report(0, "start");
        // An empty property splits into one blank step, which the isEmpty check skips; numbers
        // follow positions in the list, so "click:Songs;;back" reports steps 0, 1 and 3.
        String[] steps = System.getProperty("steps", "").split(";");
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i].trim();
            if (!step.isEmpty()) {
                perform(step);
                settle(300);
                report(i + 1, step);
            }
        }
    }

    private void perform(String step) throws InterruptedException {
        // Splits at the first colon only, so "type:search=a:b" has the verb "type" and the
        // argument "search=a:b"; a step without a colon, such as "back", gets an empty argument.
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (verb) {
            case "click":
            case "pick":
                View view = find(topWindow(), arg);
                // A list row is clicked through its list, so the list's OnItemClickListener runs
                // with the row's position and id, which performClick on the row alone does not
                // trigger.
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                break;
            case "type":
                // The argument must contain '=': the part before the first one names the field,
                // and everything after it, further '=' signs included, becomes its text.
                EditText field = (EditText) find(topWindow(), arg.substring(0, arg.indexOf('=')));
                field.requestFocus();
                field.setText(arg.substring(arg.indexOf('=') + 1));
                break;
            case "back":
                View top = topWindow();
                // Back goes to the activity only when no dialog, menu or popup window is shown
                // above it.
                if (top == activities.peek().get().getWindow().getDecorView()) {
                    activities.peek().get().onBackPressed();
                } else {
                    // An open menu, popup or dialog: the back key closes it.
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wait":
                // Real time passes too, as the app's own debounced clicks read the wall clock.
                Thread.sleep(Long.parseLong(arg));
                // The same span also runs on the looper's clock, which Thread.sleep does not
                // advance.
                settle(Long.parseLong(arg));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Lets the clock run, starts activities the app asked for and drops finished ones. */
    private void settle(long millis) throws InterruptedException {
        TestMedia.idleUntil(() -> true);
        // A frame drawn every 100 ms runs view scrolls, such as a tab page's slide, as a screen does.
        for (long done = 0; done < millis; done += 100) {
            // Steps of at most 100 ms: 250 ms runs as 100, 100 and 50, with a frame after each,
            // and 0 ms draws no frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - done)));
            frame(activities.peek().get().getWindow().getDecorView());
        }
        // Real time for background threads to post their results, which the following idle then
        // runs.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // At most one started activity is taken per settle, and an intent without an explicit
        // component is skipped without a message.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activities.push(Robolectric.buildActivity(type, next).setup());
            } catch (ClassNotFoundException e) {
                // A class not on the test classpath is reported, and the run goes on with the
                // current activity.
                System.out.println("(not started: " + next + ")");
            }
        }
        // Several finished activities in a row are all popped, each time resuming the one beneath;
        // the bottom one stays even while finishing.
        while (activities.size() > 1 && activities.peek().get().isFinishing()) {
            activities.pop().pause().stop().destroy();
            activities.peek().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last window added: a menu, a dialog or the top activity. */
    private View topWindow() {
        // Windows are checked newest first, skipping hidden ones, so a dialog hides the activity
        // below it from find and print.
        List<View> roots = TestMedia.windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).isShown()) {
                return roots.get(i);
            }
        }
        return activities.peek().get().getWindow().getDecorView();
    }

    private View find(View root, String idOrText) {
        View found = search(root, idOrText);
        if (found == null) {
            throw new IllegalArgumentException("no visible view " + idOrText);
        }
        return found;
    }

    /** Visible, and not on a tab page beside the shown one. */
    private static boolean onScreen(View view) {
        // Pages beside the current one in a ViewPager still count as shown but have no visible
        // rectangle, which this check excludes.
        return view.isShown() && (!(view.getParent() instanceof ViewPager) || view.getGlobalVisibleRect(new Rect()));
    }

    private View search(View view, String idOrText) {
        if (!onScreen(view)) {
            return null;
        }
        // Ids match their resource entry name exactly, texts match whole but ignoring case, and
        // the depth-first walk returns the first hit in child order.
        if (idOrText.equals(idName(view)) || (view instanceof TextView
                && idOrText.equalsIgnoreCase(((TextView) view).getText().toString()))) {
            // Climbs from a matched label to its nearest clickable ancestor, stopping at a list
            // row so perform can click it as an item; when neither is reached, the label itself is
            // returned.
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View
                    && !(clickable.getParent() instanceof AdapterView)) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() || clickable.getParent() instanceof AdapterView ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), idOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String idName(View view) {
        try {
            // NO_ID is -1 and gives no name; ids that are not resources make getResourceEntryName
            // throw, which also yields the empty name.
            return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void report(int index, String step) throws Exception {
        View root = topWindow();
        System.out.println("== step " + index + ": " + step + " (" + activities.peek().get().getClass().getSimpleName() + ")");
        print(root, "");
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("toast \"" + ShadowToast.getTextOfLatestToast() + '"');
            lastToast = toast;
        }
        // A root not yet laid out has zero size, so frame returns null and that step writes no
        // picture.
        Bitmap bitmap = frame(root);
        if (bitmap != null) {
            File dir = new File("target/launcher");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "step-" + index + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static Bitmap frame(View root) {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void print(View view, String indent) {
        if (!onScreen(view)) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        String id = idName(view);
        if (!id.isEmpty()) {
            line.append(" #").append(id);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? " [x]" : " [ ]");
        }
        // Only views with an id, a text or a check state get a line; the quote is looked for past
        // index 0 because the line starts with the indent and class name.
        if (!id.isEmpty() || line.indexOf("\"") > 0 || view instanceof Checkable) {
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Every on-screen view adds two spaces of indent for its children, even when its
                // own line is not printed.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
