/*
 * Robolectric tests that start HuicholLiveWallpaperService and check its lifecycle from outside.
 * Creating the service runs the stub engine's start-up steps, after which the tests reach the live
 * scene through the HuicholResourcesManager and HuicholSceneManager singletons and the texture
 * count through the service. One test reads the manifest the way the wallpaper picker does. The
 * destroy tests require that teardown unregisters every receiver, leaves no alarm, empties and
 * disposes the scene and unloads every texture, and that it still empties the scene and unloads
 * textures when unregistering the receiver throws.
 */
package cymevex.lw.huichol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.service.wallpaper.WallpaperService;

@RunWith(RobolectricTestRunner.class)
public class HuicholLiveWallpaperServiceTest {
	@Test
	public void startsWithTheHuicholSceneOnTheEngine() {
		// create() runs onCreate, which in the stub service runs the resource, scene and populate
		// steps in turn and then starts the engine, so the scene is already in place when the next
		// line reads it.
		final HuicholLiveWallpaperService service = Robolectric.buildService(HuicholLiveWallpaperService.class).create().get();
		final Scene scene = HuicholResourcesManager.getInstance().engine.getScene();
		assertTrue(scene instanceof HuicholScene);
		// Both counts are exact, so a sprite attached to the scene or an atlas loaded by the
		// service changes what these lines must expect.
		assertEquals(24, scene.getChildCount());
		assertEquals(12, service.getTextureManager().getTexturesLoadedCount());
	}

	@Test
	public void thePickerFindsTheWallpaper() {
		// Robolectric answers this query from the manifest; without GET_META_DATA the ServiceInfo
		// comes back with null metaData and the last assertion would fail.
		final List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		assertEquals(1, services.size());
		final ServiceInfo service = services.get(0).serviceInfo;
		assertEquals(HuicholLiveWallpaperService.class.getName(), service.name);
		assertEquals(Manifest.permission.BIND_WALLPAPER, service.permission);
		// The SERVICE_META_DATA entry must point at the wallpaper XML resource.
		assertEquals(R.xml.wallpaper, service.metaData.getInt(WallpaperService.SERVICE_META_DATA));
	}

	@Test
	public void destroyTearsTheSceneDown() {
		final ServiceController<HuicholLiveWallpaperService> controller = Robolectric.buildService(HuicholLiveWallpaperService.class).create();
		// Captured before destroy so the same scene object can still be checked after teardown.
		final HuicholBaseScene scene = HuicholSceneManager.getInstance().getCurrentScene();
		controller.destroy();
		final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		assertTrue(application.getRegisteredReceivers().isEmpty());
		final AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// Null means no alarm is left pending once the service is gone.
		assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
		assertEquals(0, scene.getChildCount());
		assertTrue(scene.isDisposed());
		assertEquals(0, controller.get().getTextureManager().getTexturesLoadedCount());
	}

	@Test
	public void teardownGoesOnWhenTheReceiverIsAlreadyGone() {
		final ServiceController<HuicholLiveWallpaperService> controller = Robolectric.buildService(HuicholLiveWallpaperService.class).create();
		final HuicholBaseScene scene = HuicholSceneManager.getInstance().getCurrentScene();
		// Every receiver is unregistered up front, so the service's own unregister during destroy
		// hits a receiver that is no longer registered, which makes Android throw
		// IllegalArgumentException.
		for (final ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			controller.get().unregisterReceiver(wrapper.broadcastReceiver);
		}
		// System.err is swapped for a buffer so the logged stack trace can be read back; the
		// finally block restores it even if destroy throws, so later tests print normally.
		final PrintStream err = System.err;
		final ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			controller.destroy();
		} finally {
			System.setErr(err);
		}
		// The exception must show up in the log rather than escape destroy, and the steps after it
		// must still run; the log text is the failure message.
		assertTrue(log.toString(), log.toString().contains("IllegalArgumentException"));
		assertEquals(0, scene.getChildCount());
		assertEquals(0, controller.get().getTextureManager().getTexturesLoadedCount());
	}
}
