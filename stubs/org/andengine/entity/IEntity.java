/* Stand-in for AndEngine's IEntity: what an entity modifier sets on its item. */
package org.andengine.entity;

public interface IEntity {
	void setAlpha(float pAlpha);

	void setRotation(float pRotation);
}
