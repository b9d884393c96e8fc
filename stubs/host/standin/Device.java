/*
 * Stand-in for the device, run only by the start command (stubs/start), never by the tests. It
 * runs the app under Robolectric with the web stand-in as the JVM's HTTP proxy, opens the activity
 * that the manifest names as launcher and reads commands from standard input, one a line, until
 * "quit" or the end of the input:
 *   show | tap NAME [N] | type NAME TEXT | back | wait MS | shot FILE | quit
 * After each it prints the top window (a dialog or popup that is showing, else the top activity),
 * the toasts and the intents to outside the app. It opens the app's own activities on top when one
 * is started, and brings the one below back when the top one finishes. In `type`, $CODE stands for
 * the code that the captcha stand-in gave last (a text screen can't show its picture).
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
	static final String PKG = "com.pridevex.mstrain";

	/** A command that can't be carried out; the session goes on. */
	static class Miss extends RuntimeException {
		Miss(String message) {
			super(message);
		}
	}

	private PrintStream out;
	private Application app;
	private Resources res;
	private WebStandIn web;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<String> news = new ArrayList<String>();
	private int toastsSeen;
	private String lastScreen = "";
	private Dialog dialog;
	private PopupWindow popup;

	public static void main(String[] args) {
		// The screens go to standard output; everything else (Robolectric, the web stand-in's
		// request lines, the app's own stack traces) goes to standard error.
		PrintStream screens = System.out;
		System.setOut(System.err);
		Result result = new JUnitCore().run(Device.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
			screens.println("(the app stopped: " + failure.getException() + ")");
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void drive() throws Exception {
		out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		web = WebStandIn.start(0);
		web.useAsProxy();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		res = app.getResources();
		open(app.getPackageManager().getLaunchIntentForPackage(PKG));
		settle();
		print(true);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while (!stack.isEmpty() && (line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			out.println("> " + line);
			String[] word = line.split("\\s+", 3);
			if (word[0].equals("quit")) {
				break;
			}
			try {
				command(word);
			} catch (Miss e) {
				out.println("? " + e.getMessage());
			}
			settle();
			print(word[0].equals("show"));
		}
		web.stop();
	}

	private void command(String[] word) throws Exception {
		String arg = word.length > 1 ? word[1] : null;
		if (word[0].equals("show")) {
			return;
		} else if (word[0].equals("tap") && arg != null) {
			tap(arg, word.length > 2 ? number(word[2]) : -1);
		} else if (word[0].equals("type") && arg != null) {
			View edit = find(arg).get(0);
			if (!(edit instanceof EditText)) {
				throw new Miss(arg + " is no EditText");
			}
			String text = word.length > 2 ? word[2] : "";
			((EditText) edit).setText(text.replace("$CODE", String.valueOf(web.getLastCode())));
		} else if (word[0].equals("back")) {
			back();
		} else if (word[0].equals("wait") && arg != null) {
			// Sleeps and moves the looper clock on in steps of at most 50 ms, so a delayed message
			// runs at the end of its step, whereas on a device it runs at its due time.
			for (long left = number(arg); left > 0; left -= 50) {
				long step = Math.min(left, 50);
				Thread.sleep(step);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
				settle();
			}
		} else if (word[0].equals("shot") && arg != null) {
			shot(arg);
		} else {
			throw new Miss("commands: show, tap NAME [N], type NAME TEXT, back, wait MS, shot FILE, quit");
		}
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new Miss("not a number: " + text);
		}
	}

	private ActivityController<? extends Activity> top() {
		return stack.get(stack.size() - 1);
	}

	private void open(Intent intent) throws ClassNotFoundException {
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		if (!stack.isEmpty()) {
			top().pause().stop();
		}
		// Each started activity is pushed on top whatever its intent flags or launch mode, unlike
		// Android, which may reuse or clear activities because of them.
		stack.add(Robolectric.buildActivity(type, intent).setup());
	}

	/** Runs what is due on the main looper, opens or closes activities, and collects the toasts. */
	private void settle() throws Exception {
		boolean changed;
		do {
			changed = false;
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
				// Intents for activities of other packages are only listed as text, whereas a
				// device would hand them to the matching app, such as a browser for ACTION_VIEW on
				// a web link.
				if (info != null && PKG.equals(info.activityInfo.packageName)) {
					open(intent);
					changed = true;
				} else {
					news.add("intent: " + intent.getAction() + " " + intent.getDataString());
				}
			}
			if (!stack.isEmpty() && top().get().isFinishing()) {
				stack.remove(stack.size() - 1).pause().stop().destroy();
				if (!stack.isEmpty()) {
					top().restart().resume();
				}
				changed = true;
			}
		} while (changed && !stack.isEmpty());
		List<Toast> toasts = shadowOf(app).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			news.add("toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text"));
		}
	}

	private static Activity activityOf(Context context) {
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
	}

	/** The root view of the top window; sets popup or dialog when one of those is it. */
	private View window() {
		Activity activity = top().get();
		popup = shadowOf(app).getLatestPopupWindow();
		if (popup != null && popup.isShowing() && activityOf(popup.getContentView().getContext()) == activity) {
			return popup.getContentView().getRootView();
		}
		popup = null;
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			dialog = dialogs.get(i);
			if (dialog.isShowing() && activityOf(dialog.getContext()) == activity) {
				return dialog.getWindow().getDecorView();
			}
		}
		dialog = null;
		return activity.getWindow().getDecorView();
	}

	private void print(boolean always) {
		String screen;
		if (stack.isEmpty()) {
			screen = "(the app has closed)\n";
		} else {
			View root = window();
			StringBuilder text = new StringBuilder("== " + top().get().getClass().getSimpleName()
					+ (popup != null ? " / popup" : dialog != null ? " / dialog" : "") + " ==\n");
			list(root, text);
			screen = text.toString();
		}
		out.print(always || !screen.equals(lastScreen) ? screen : "(screen unchanged)\n");
		lastScreen = screen;
		for (String line : news) {
			out.println(line);
		}
		news.clear();
	}

	/** The id's name, or null for none; a framework id only on a TextView that shows text. */
	private String idName(View view, String text) {
		try {
			if (view.getId() != View.NO_ID && (text != null && view instanceof TextView || PKG.equals(res.getResourcePackageName(view.getId())))) {
				return res.getResourceEntryName(view.getId());
			}
		} catch (Resources.NotFoundException e) {
		}
		return null;
	}

	private String text(View view) {
		if (view instanceof AdapterView) {
			AdapterView<?> rows = (AdapterView<?>) view;
			return "rows " + rows.getFirstVisiblePosition() + "-" + rows.getLastVisiblePosition() + " of " + rows.getCount();
		} else if (view instanceof WebView) {
			return "url=" + shadowOf((WebView) view).getLastLoadedUrl();
		} else if (view instanceof ImageView) {
			Drawable drawable = ((ImageView) view).getDrawable();
			if (drawable == null) {
				return null;
			}
			int id = shadowOf(drawable).getCreatedFromResId();
			return id > 0 ? "[" + res.getResourceEntryName(id) + "]"
					: "[picture " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight() + "]";
		} else if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString();
			if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) {
				text += " (checked)";
			}
			return text.length() > 0 ? text : null;
		}
		return null;
	}

	private void list(View view, StringBuilder screen) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = text(view);
		String id = idName(view, text);
		if (id != null || text != null) {
			screen.append(id == null ? "-" : id).append(' ').append(view.getClass().getSimpleName())
					.append(text == null ? "" : " " + text).append('\n');
		}
		if (view instanceof AdapterView) {
			AdapterView<?> rows = (AdapterView<?>) view;
			for (int i = 0; i < rows.getChildCount(); i++) {
				StringBuilder row = new StringBuilder();
				rowText(rows.getChildAt(i), row);
				screen.append("  [").append(rows.getFirstVisiblePosition() + i).append("]").append(row).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				list(((ViewGroup) view).getChildAt(i), screen);
			}
		}
	}

	private void rowText(View view, StringBuilder row) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = text(view);
		if (text != null) {
			row.append(row.length() == 0 ? " " : " | ").append(text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				rowText(((ViewGroup) view).getChildAt(i), row);
			}
		}
	}

	/** The visible views with id NAME in the top window, in drawing order. */
	private List<View> find(String name) {
		int id = res.getIdentifier(name, "id", PKG);
		if (id == 0) {
			id = res.getIdentifier(name, "id", "android");
		}
		List<View> found = new ArrayList<View>();
		find(window(), id, found);
		if (id == 0 || found.isEmpty()) {
			throw new Miss("no visible view " + name);
		}
		return found;
	}

	private static void find(View view, int id, List<View> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getId() == id) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), id, found);
			}
		}
	}

	private void tap(String name, int n) {
		List<View> found = find(name);
		if (found.get(0) instanceof AdapterView) {
			AdapterView<?> rows = (AdapterView<?>) found.get(0);
			int position = Math.max(n, 0);
			View row = rows.getChildAt(position - rows.getFirstVisiblePosition());
			if (row == null && position < rows.getCount()) {
				// Scrolls the item into view first, as a finger would.
				rows.setSelection(position);
				shadowOf(Looper.getMainLooper()).idle();
				row = rows.getChildAt(position - rows.getFirstVisiblePosition());
			}
			if (row == null) {
				throw new Miss(name + " shows no item " + position);
			}
			// Rows without an item listener take the tap on their first clickable view.
			if (!rows.performItemClick(row, position, rows.getItemIdAtPosition(position))) {
				View target = clickable(row);
				(target != null ? target : row).performClick();
			}
		} else if (n > found.size()) {
			throw new Miss("only " + found.size() + " visible " + name);
		} else {
			found.get(Math.max(n, 1) - 1).performClick();
		}
	}

	private static View clickable(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view.isClickable()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = clickable(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void back() {
		window();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		if (popup != null) {
			// A showing popup is dismissed directly; on Android the back key reaches a PopupWindow
			// only when it is focusable.
			popup.dismiss();
		} else if (dialog != null) {
			dialog.dispatchKeyEvent(down);
			dialog.dispatchKeyEvent(up);
		} else {
			top().get().dispatchKeyEvent(down);
			top().get().dispatchKeyEvent(up);
		}
	}

	private void shot(String name) throws Exception {
		View root = window();
		if (root.getWidth() == 0) {
			int width = res.getDisplayMetrics().widthPixels, height = res.getDisplayMetrics().heightPixels;
			root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
			root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(name);
		if (!file.isAbsolute()) {
			file = new File(System.getProperty("device.dir", "."), name);
		}
		FileOutputStream png = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		news.add("saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
	}
}
