/* Stand-in for AndEngine's AnimatedSprite: steps through the tiles of its tiled region, one each frame duration, in the direction set. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private AnimationData.AnimationDirection mAnimationDirection = AnimationData.AnimationDirection.Forward;
	private IAnimationListener mAnimationListener;
	private long mFrameDuration;
	private boolean mLoop, mAnimationRunning;
	private float mFrameMillisecondsElapsed;
	private int mCurrentTileIndex;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public void setAnimationDirection(final AnimationData.AnimationDirection pAnimationDirection) {
		mAnimationDirection = pAnimationDirection;
	}

	public void animate(final long pFrameDuration, final boolean pLoop, final IAnimationListener pAnimationListener) {
		mFrameDuration = pFrameDuration;
		mLoop = pLoop;
		mAnimationListener = pAnimationListener;
		mCurrentTileIndex = getFirstTileIndex();
		mFrameMillisecondsElapsed = 0;
		mAnimationRunning = true;
		// The listener hears of the start at once, inside animate; AndEngine's AnimatedSprite
		// defers that call to the sprite's next update.
		if (mAnimationListener != null) {
			mAnimationListener.onAnimationStarted(this, pLoop ? -1 : 0);
		}
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		mFrameMillisecondsElapsed += pSecondsElapsed * 1000;
		while (mAnimationRunning && mFrameMillisecondsElapsed >= mFrameDuration) {
			mFrameMillisecondsElapsed -= mFrameDuration;
			final int oldTileIndex = mCurrentTileIndex;
			final int nextTileIndex = oldTileIndex + (mAnimationDirection == AnimationData.AnimationDirection.Forward ? 1 : -1);
			if (nextTileIndex >= 0 && nextTileIndex < mTileCount) {
				mCurrentTileIndex = nextTileIndex;
			} else if (mLoop) {
				mCurrentTileIndex = getFirstTileIndex();
				if (mAnimationListener != null) {
					mAnimationListener.onAnimationLoopFinished(this, -1, -1);
				}
			} else {
				mAnimationRunning = false;
				if (mAnimationListener != null) {
					mAnimationListener.onAnimationFinished(this);
				}
				return;
			}
			if (mAnimationListener != null) {
				mAnimationListener.onAnimationFrameChanged(this, oldTileIndex, mCurrentTileIndex);
			}
		}
	}

	private int getFirstTileIndex() {
		return mAnimationDirection == AnimationData.AnimationDirection.Forward ? 0 : mTileCount - 1;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
