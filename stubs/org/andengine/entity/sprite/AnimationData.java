/* Stand-in for AndEngine's AnimationData: only the direction in which AnimatedSprite plays its tiles. */
package org.andengine.entity.sprite;

public class AnimationData {
	public enum AnimationDirection {
		Forward, Backward
	}
}
