package cymevex.lw.huichol;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Base for the wallpaper's scenes; it copies the shared engine objects from the resources manager,
 * so prepareManager must have run before any subclass is built.
 */
public abstract class HuicholBaseScene extends Scene
{
	//Scene variables
	protected HuicholResourcesManager resourcesManager;
	protected Engine engine;
	protected BaseLiveWallpaperService wallpaper;
	protected VertexBufferObjectManager vbom;
	protected Camera camera;
	
	//Constructor
	public HuicholBaseScene()
	{
		resourcesManager = HuicholResourcesManager.getInstance();
		engine = resourcesManager.engine;
		wallpaper = resourcesManager.wallpaper;
		vbom = resourcesManager.vbom;
		camera = resourcesManager.camera;
		// Runs before the subclass constructor body and field initializers, so createScene must
		// not rely on fields the subclass sets itself.
		createScene();
	}
	
	//Should create the scene entities in this function
	public abstract void createScene();
	
	//Called after the scene is no longer needed
	public abstract void disposeScene();
	
	//Returns the scene's type
	public abstract HuicholSceneManager.SceneType getSceneType();
}
