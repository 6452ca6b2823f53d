/*
 * Keeps one shared manager that builds the wallpaper scene and switches the engine to it.
 * createHuicholScene loads resources, creates the scene and passes it to the engine's callback;
 * setScene later makes the engine show a scene and records it and its type.
 */
package cymevex.lw.huichol;

import org.andengine.engine.Engine;
import org.andengine.ui.IGameInterface;

public class HuicholSceneManager {

	//---------------------------------------------
	// VARIABLES
	//---------------------------------------------

	private static final HuicholSceneManager INSTANCE = new HuicholSceneManager();

	private SceneType currentSceneType = SceneType.SCENE_HUICHOL;

	private HuicholBaseScene currentScene;

	/**
	 * Copied once, when INSTANCE is built at class load, so the resources manager's engine must
	 * already be set by then.
	 */
	private Engine engine = HuicholResourcesManager.getInstance().engine;

	public enum SceneType
	{
		SCENE_HUICHOL		
	}
	
	private HuicholBaseScene huicholScene;

	/**
	 * The engine is switched first. The scene type is then read from the scene.
	 */
	public void setScene(HuicholBaseScene scene)
	{
		engine.setScene(scene);
		currentScene = scene;
		currentSceneType = scene.getSceneType();
	}

	public void setScene(SceneType sceneType)
	{
		switch (sceneType)
		{
		case SCENE_HUICHOL:
			// Uses the scene built by createHuicholScene, so that method must have run first.
			setScene(huicholScene);
			break;
		default:
			break;
		}
	}

	public void createHuicholScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
		HuicholResourcesManager.getInstance().loadWallpaperResources();
		huicholScene = new HuicholScene();
		currentScene = huicholScene;
		pOnCreateSceneCallback.onCreateSceneFinished(huicholScene);
	}


	public static HuicholSceneManager getInstance()
	{
		return INSTANCE;
	}

	public SceneType getCurrentSceneType()
	{
		return currentSceneType;
	}

	public HuicholBaseScene getCurrentScene()
	{
		return currentScene;
	}
}
