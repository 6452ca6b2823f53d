package cymevex.lw.huichol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.service.wallpaper.WallpaperService;

@RunWith(RobolectricTestRunner.class)
public class HuicholLiveWallpaperServiceTest {
	@Test
	public void startsWithTheHuicholSceneOnTheEngine() {
		final HuicholLiveWallpaperService service = Robolectric.buildService(HuicholLiveWallpaperService.class).create().get();
		final Scene scene = HuicholResourcesManager.getInstance().engine.getScene();
		assertTrue(scene instanceof HuicholScene);
		assertEquals(24, scene.getChildCount());
		assertEquals(12, service.getTextureManager().getTexturesLoadedCount());
	}

	@Test
	public void thePickerFindsTheWallpaper() {
		final List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		assertEquals(1, services.size());
		final ServiceInfo service = services.get(0).serviceInfo;
		assertEquals(HuicholLiveWallpaperService.class.getName(), service.name);
		assertEquals(Manifest.permission.BIND_WALLPAPER, service.permission);
		assertEquals(R.xml.wallpaper, service.metaData.getInt(WallpaperService.SERVICE_META_DATA));
	}
}
