/* Stand-in for AndEngine's SingleValueSpanEntityModifier: moves one value from -> to over the duration, evenly. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class SingleValueSpanEntityModifier implements IEntityModifier {
	protected final float mDuration, mFromValue, mToValue;
	private float mSecondsElapsed;
	private boolean mStarted, mFinished;

	protected SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue) {
		mDuration = pDuration;
		mFromValue = pFromValue;
		mToValue = pToValue;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) {
			return;
		}
		if (!mStarted) {
			mStarted = true;
			onModifierStarted(pItem);
		}
		// Time past the duration is dropped here; AndEngine's modifier instead reports how many
		// seconds it used so the rest can pass on.
		mSecondsElapsed = Math.min(mSecondsElapsed + pSecondsElapsed, mDuration);
		onSetValue(pItem, mFromValue + (mToValue - mFromValue) * mSecondsElapsed / mDuration);
		if (mSecondsElapsed == mDuration) {
			mFinished = true;
			onModifierFinished(pItem);
		}
	}

	protected void onModifierStarted(final IEntity pItem) {
	}

	protected void onModifierFinished(final IEntity pItem) {
	}

	protected abstract void onSetValue(IEntity pItem, float pValue);

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mStarted = mFinished = false;
	}
}
