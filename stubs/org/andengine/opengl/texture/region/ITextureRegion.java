/* Stand-in for AndEngine's ITextureRegion: nothing is drawn, so a region holds nothing. */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
}
