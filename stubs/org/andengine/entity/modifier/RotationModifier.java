/* Stand-in for AndEngine's RotationModifier. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationModifier extends SingleValueSpanEntityModifier {
	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
		super(pDuration, pFromRotation, pToRotation);
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pRotation) {
		pItem.setRotation(pRotation);
	}
}
