/* Stand-in for AndEngine's TextureManager: knows which atlases are loaded; no GPU. */
package org.andengine.opengl.texture;

import java.util.HashSet;
import java.util.Set;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	private final Set<BitmapTextureAtlas> mTexturesLoaded = new HashSet<>();

	public void loadTexture(final BitmapTextureAtlas pTexture) {
		// Counted as loaded at once; AndEngine queues it for the GL thread.
		mTexturesLoaded.add(pTexture);
	}

	public void unloadTexture(final BitmapTextureAtlas pTexture) {
		mTexturesLoaded.remove(pTexture);
	}

	public int getTexturesLoadedCount() {
		return mTexturesLoaded.size();
	}
}
