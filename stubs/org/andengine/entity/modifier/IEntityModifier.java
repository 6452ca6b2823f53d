/* Stand-in for AndEngine's IEntityModifier. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {
	void onUpdate(float pSecondsElapsed, IEntity pItem);

	boolean isFinished();

	void reset();
}
