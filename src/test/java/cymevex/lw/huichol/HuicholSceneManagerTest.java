/*
 * Checks that, once the service has built its scene, setting the scene again by the type already
 * shown keeps the same scene object and records that type.
 */
package cymevex.lw.huichol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuicholSceneManagerTest {
	@Test
	public void setSceneByTypeRecordsTheType() {
		Robolectric.buildService(HuicholLiveWallpaperService.class).create();
		final HuicholSceneManager sceneManager = HuicholSceneManager.getInstance();
		final HuicholBaseScene huicholScene = sceneManager.getCurrentScene();
		// The scene in place is already of this type, so the test demands that no new scene
		// replaces it.
		sceneManager.setScene(HuicholSceneManager.SceneType.SCENE_HUICHOL);
		assertSame(huicholScene, sceneManager.getCurrentScene());
		assertEquals(HuicholSceneManager.SceneType.SCENE_HUICHOL, sceneManager.getCurrentSceneType());
	}
}
