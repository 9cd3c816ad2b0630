package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.base.BaseScreen;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

import org.evdevel.jxtw.MainActivity;
import org.evdevel.mecha.enums.LoadType;
import org.evdevel.mecha.screens.GameCoreScreen;
import org.evdevel.mecha.screens.HomeScreen;
import org.evdevel.mecha.screens.MenuScreen;
import org.evdevel.mecha.screens.SectionSelectScreen;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone this machine lacks, played under Robolectric: a 960x540 landscape screen showing
 * MainActivity, the stand-in GL10, touch, keys and the activity's lifecycle. Toasts and
 * Android dialogs are printed as they appear.
 */
public class Phone {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	private final AndroidGraphics graphics;
	private final GL10 gl = StandInGL10.create();
	private int toasts;
	private final Set<Dialog> dialogs = Collections.newSetFromMap(new IdentityHashMap<Dialog, Boolean>());

	/** Launches MainActivity, gives libGDX the stand-in GL and runs it until the first screen shows. */
	public Phone() throws Exception {
		RuntimeEnvironment.setQualifiers("w960dp-h540dp-land");
		// an hour long: a short looping track keeps Robolectric's looper busy for ever
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) field(AndroidApplication.class, "graphics").get(activity);
		Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
		setupGL.setAccessible(true);
		setupGL.invoke(graphics, gl);
		graphics.onSurfaceChanged(gl, 960, 540);
		report();
		// the app starts: frames until its loading is over and it shows its first screen
		for (int i = 0; i < 1800 && screen() == null; i++)
			frame();
	}

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** One frame (about 1/60 s): libGDX renders, then the main looper runs what is due. */
	public void frame() throws InterruptedException {
		long start = System.nanoTime();
		graphics.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		report();
		long left = 16 - (System.nanoTime() - start) / 1000000;
		if (left > 0)
			Thread.sleep(left);
	}

	public void frames(int n) throws InterruptedException {
		for (int i = 0; i < n; i++)
			frame();
	}

	private void report() {
		// Robolectric answers getCurrentFocus() from a field of its own: give it the window's focus
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shown.size(); toasts++)
			try {
				System.out.println("toast: " + field(ShadowToast.class, "text").get(shadowOf(shown.get(toasts))));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (!d.isShowing())
				dialogs.remove(d);
			else if (dialogs.add(d)) {
				StringBuilder b = new StringBuilder("dialog:");
				texts(d.getWindow().getDecorView(), b);
				System.out.println(b);
			}
	}

	private static void texts(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			b.append(v instanceof Button ? " [" + ((TextView) v).getText() + "]" : " " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), b);
	}

	/** A finger on the screen at x, y (pixels, origin top-left), held one frame. */
	public void tap(float x, float y) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		View decor = activity.getWindow().getDecorView();
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		frame();
		decor.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A finger put down (true) or lifted (false) at x, y: a button held over the frames between. */
	public void touch(float x, float y, boolean down) {
		long now = SystemClock.uptimeMillis();
		activity.getWindow().getDecorView().dispatchTouchEvent(
				MotionEvent.obtain(now, now, down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A finger put down at x, y, moved to x2, y2 over ten frames and lifted there. */
	public void drag(float x, float y, float x2, float y2) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		View decor = activity.getWindow().getDecorView();
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			frame();
			decor.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x + (x2 - x) * i / 10, y + (y2 - y) * i / 10, 0));
		}
		frame();
		decor.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** The keyboard: types text into the focused Android field. */
	public void type(String text) {
		View focus = activity.getWindow().getDecorView().findFocus();
		if (focus instanceof TextView)
			focus.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
		else
			System.out.println("no focused field");
	}

	/** The back key, to the dialog on top if one shows, else to the activity. */
	public void back() {
		Dialog top = top();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP })
			if (top != null)
				top.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
			else
				activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
	}

	private Dialog top() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing())
				return shown.get(i);
		return null;
	}

	/** Presses the button with this text of a showing Android dialog; false if none has it. */
	public boolean press(String text) {
		Dialog top = top();
		View button = top == null ? null : find(top.getWindow().getDecorView(), text);
		if (button == null)
			return false;
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	private static View find(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString()) && v.isShown())
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The activity goes to the background; the render thread (here a helper) pauses libGDX. */
	public void pause() throws Exception {
		Field pause = field(AndroidGraphics.class, "pause");
		Thread renderer = new Thread(() -> {
			try {
				while (!pause.getBoolean(graphics))
					Thread.sleep(1);
				graphics.onDrawFrame(gl);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		if (field(AndroidGraphics.class, "running").getBoolean(graphics))
			renderer.start();
		controller.pause();
		renderer.join();
		report();
	}

	public void resume() {
		controller.resume();
		report();
	}

	/**
	 * Changes the game to a screen (simple name in org.evdevel.mecha.screens, or full name),
	 * loading the assets it needs (Assets.STATED_*: menu 1, fight 2, home 3) as the game does.
	 */
	public void open(String name) throws Exception {
		Class<?> c = Class.forName(name.contains(".") ? name : "org.evdevel.mecha.screens." + name);
		Constructor<?> k = c.getConstructors()[0];
		Object[] args = new Object[k.getParameterCount()];
		for (int i = 0; i < args.length; i++)
			if (k.getParameterTypes()[i].isPrimitive())
				args[i] = Array.get(Array.newInstance(k.getParameterTypes()[i], 1), 0);
		int stated = c == MenuScreen.class ? 1
				: GameCoreScreen.class.isAssignableFrom(c) || c == SectionSelectScreen.class ? 2 : 3;
		BaseGame.getIntance().change((BaseScreen) k.newInstance(args), LoadType.DISS_LOAD, stated, true);
	}

	public BaseScreen screen() {
		return BaseGame.getIntance().getBaseScreen();
	}

	/** The current screen's class and each visible actor: class, name, region, text, rectangle in screen pixels. */
	public String look() {
		BaseScreen s = screen();
		StringBuilder b = new StringBuilder("screen " + (s == null ? null : s.getClass().getName()) + "\n");
		if (s != null)
			for (Stage stage : new Stage[] { s.getBackStage(), s.getGameStage() })
				if (stage != null) {
					stage.getCamera().update();
					for (Actor a : stage.getActors().toArray())
						look(b, stage, a, "  ");
				}
		return b.toString();
	}

	private static void look(StringBuilder b, Stage stage, Actor a, String indent) {
		if (!a.isVisible())
			return;
		Vector2 p = stage.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(0, 0)));
		Vector2 q = stage.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth(), a.getHeight())));
		b.append(indent).append(a.getClass().getName().replaceAll(".*\\.", ""));
		if (a.getName() != null)
			b.append(" name=").append(a.getName());
		String region = region(a);
		if (region != null)
			b.append(" region=").append(region);
		try {
			Object text = a.getClass().getMethod("getText").invoke(a);
			b.append(" text=\"").append(text).append('"');
		} catch (Exception e) {
			// no text
		}
		b.append(String.format(" at %.0f,%.0f %.0fx%.0f%n", Math.min(p.x, q.x), Math.min(p.y, q.y),
				Math.abs(q.x - p.x), Math.abs(q.y - p.y)));
		if (a instanceof Group)
			for (Actor c : ((Group) a).getChildren().toArray())
				look(b, stage, c, indent + "  ");
	}

	/** Frames (at most about 15 s of game) until done; fails with the look if it never is. */
	public void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 900 && !done.getAsBoolean(); i++)
			frame();
		if (!done.getAsBoolean())
			throw new AssertionError(look());
	}

	/** Frames until the screen is of this class, takes touches (its fade-in is over) and its look holds text; then the look. */
	public String until(Class<?> screen, String text) throws InterruptedException {
		until(() -> screen.isInstance(screen()) && Gdx.input.getInputProcessor() instanceof InputMultiplexer
				&& ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().contains(screen().getGameStage(), true)
				&& look().contains(text));
		return look();
	}

	/** The middle, in screen pixels, of the last (topmost) shown actor whose look line holds text. */
	public float[] at(String text) {
		String look = look();
		Matcher m = Pattern.compile(Pattern.quote(text) + ".* at (-?\\d+),(-?\\d+) (\\d+)x(\\d+)").matcher(look);
		float[] at = null;
		while (m.find())
			at = new float[] { Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2f,
					Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2f };
		if (at == null)
			throw new AssertionError(look + " has no " + text);
		return at;
	}

	/** Taps that actor and lets the reply come (a dialog fades out in 0.4 s). */
	public void tap(String text) throws InterruptedException {
		float[] at = at(text);
		tap(at[0], at[1]);
		frames(30);
	}

	/** Carousel item 0 on a new phone: the first run's account, logged in, home asking for the tutorial. */
	public Phone login() throws InterruptedException {
		until(MenuScreen.class, "name=button");
		tap("name=button");
		until(HomeScreen.class, "您是否进入教学");
		return this;
	}

	/** The atlas region an actor shows: an Image's, a Button's (up), else the first in its own fields. */
	private static String region(Actor a) {
		Object o = a instanceof Image ? ((Image) a).getDrawable()
				: a instanceof com.badlogic.gdx.scenes.scene2d.ui.Button ? ((com.badlogic.gdx.scenes.scene2d.ui.Button) a).getStyle().up : null;
		for (Class<?> c = a.getClass(); o == null && !c.getName().startsWith("com.badlogic"); c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (o == null && (AtlasRegion.class.isAssignableFrom(f.getType()) || TextureRegionDrawable.class.isAssignableFrom(f.getType())
						|| ButtonStyle.class.isAssignableFrom(f.getType())))
					try {
						f.setAccessible(true);
						o = f.get(a);
						o = o instanceof ButtonStyle ? ((ButtonStyle) o).up : o;
					} catch (Exception e) {
						// not readable
					}
		o = o instanceof TextureRegionDrawable ? ((TextureRegionDrawable) o).getRegion() : o;
		return o instanceof AtlasRegion ? ((AtlasRegion) o).name : null;
	}
}
