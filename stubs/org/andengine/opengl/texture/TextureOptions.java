/* Stand-in for AndEngine's TextureOptions: nothing is drawn, so it holds nothing. */
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();
}
