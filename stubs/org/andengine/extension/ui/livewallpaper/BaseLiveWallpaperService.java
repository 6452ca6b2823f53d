/* Stand-in for AndEngine's live-wallpaper extension: no GL surface; on create it runs the start-up steps and starts the engine on the main looper. */
package org.andengine.extension.ui.livewallpaper;

import java.io.IOException;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

import android.service.wallpaper.WallpaperService;

public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {
	protected org.andengine.engine.Engine mEngine;

	@Override
	public void onCreate() {
		super.onCreate();
		mEngine = new org.andengine.engine.Engine(onCreateEngineOptions());
		try {
			// The next step runs whether or not the callback is called; in AndEngine each callback
			// starts the next step.
			onCreateResources(() -> {});
			onCreateScene(mEngine::setScene);
			onPopulateScene(mEngine.getScene(), mEngine::start);
		} catch (final IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mEngine.stop();
	}

	@Override
	public Engine onCreateEngine() {
		return new Engine();
	}

	public TextureManager getTextureManager() {
		return mEngine.getTextureManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mEngine.getVertexBufferObjectManager();
	}
}
