/*
 * Runs the wallpaper through AndEngine's lifecycle callbacks. Engine options build a
 * fixed-portrait zoom camera. Resource creation hands the engine, this service, that camera and
 * the vertex buffer manager to the shared resources manager. Scene creation is passed to the scene
 * manager singleton. The camera field carries state from the first callback to the second, so
 * onCreateEngineOptions has to run before onCreateResources. On destroy, the scene manager's
 * current scene is disposed.
 */
package cymevex.lw.huichol;

import java.io.IOException;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.ui.IGameInterface;

public class HuicholLiveWallpaperService extends BaseLiveWallpaperService {
	/**
	 * These are public and not final, so they can be changed from anywhere, but they are read only
	 * when the camera is built in onCreateEngineOptions.
	 */
	public static int CAMERA_WIDTH = 600;
	public static int CAMERA_HEIGHT = 1024;
	private Camera camera;
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		camera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The first argument turns on full screen, and FillResolutionPolicy stretches the 600 by
		// 1024 camera over the whole surface without keeping its aspect ratio.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);
		engineOptions.getRenderOptions().setDithering(true);
		
		
		return engineOptions;
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException {
		//Set up the resources manager for use
		HuicholResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());

		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws IOException {
		HuicholSceneManager.getInstance().createHuicholScene(pOnCreateSceneCallback);
	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException {		
		mEngine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback()
	     {                      
	         @Override
	         public void onTimePassed(final TimerHandler pTimerHandler)
	         {
	        	 // The handler unregisters itself, so the two-second timer fires only once; the
	        	 // callback does nothing else.
	        	 mEngine.unregisterUpdateHandler(pTimerHandler);
	        	
	         }
	    }));
		
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		HuicholSceneManager.getInstance().getCurrentScene().disposeScene();
	}
}
