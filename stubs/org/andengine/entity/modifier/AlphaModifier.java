/* Stand-in for AndEngine's AlphaModifier. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends SingleValueSpanEntityModifier {
	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration, pFromAlpha, pToAlpha);
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pAlpha) {
		pItem.setAlpha(pAlpha);
	}

	public AlphaModifier deepCopy() {
		return new AlphaModifier(mDuration, mFromValue, mToValue);
	}
}
