package com.istorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.istorm.server.StubServer;
import com.landeza.integrate.sdk.MainActivity;
import com.landeza.integrate.sdk.ZhangyuSDK;
import com.zy.sdk.thread.TimeCutDown;
import com.zy.sdk.util.string.ResourceUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the server stand-in and the demo game for each test; drives the screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;
	protected MainActivity game;

	@Before
	public void startServer() throws Exception {
		StubServer.minVersionCode = 1;
		StubServer.appPay = true;
		server = StubServer.start(Integer.getInteger("zy.port", 18080));
		// the first login of a run is the silent auto login (a static flag of ZhangyuSDK)
		Field auto = ZhangyuSDK.class.getDeclaredField("isAutologin");
		auto.setAccessible(true);
		auto.set(null, true);
	}

	/** The SDK's request and countdown threads post to its screens: end them before Robolectric clears the app. */
	@After
	public void stopServer() {
		Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof TimeCutDown).forEach(Thread::interrupt);
		waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().matches("com\\.(zy|landeza)\\..*") && frame.getMethodName().equals("run"))));
		server.stop();
	}

	protected MainActivity startGame() {
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> "初始化成功！".equals(toast()));
		return game;
	}

	/** Runs the main looper (with its clock) until the condition holds; replies come on real threads. */
	protected static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out; last toast: " + toast());
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(Activity activity, String id) {
		activity.findViewById(ResourceUtil.getId(activity, id)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, String id, String text) {
		((TextView) activity.findViewById(ResourceUtil.getId(activity, id))).setText(text);
	}

	protected static String text(Activity activity, String id) {
		return ((TextView) activity.findViewById(ResourceUtil.getId(activity, id))).getText().toString();
	}

	/** The screen the app started last, created as Android would. */
	protected static <T extends Activity> T next(Class<T> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
