/* Stand-in for AndEngine's EngineOptions: nothing is drawn, so only the render options are kept. */
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

public class EngineOptions {
	private final RenderOptions mRenderOptions = new RenderOptions();

	/**
	 * Arguments are ignored here; AndEngine's EngineOptions keeps them.
	 */
	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final FillResolutionPolicy pResolutionPolicy, final Camera pCamera) {
	}

	public RenderOptions getRenderOptions() {
		return mRenderOptions;
	}

	public static class RenderOptions {
		private boolean mDithering;

		public void setDithering(final boolean pDithering) {
			mDithering = pDithering;
		}
	}
}
