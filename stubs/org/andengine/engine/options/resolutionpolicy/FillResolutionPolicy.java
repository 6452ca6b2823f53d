/* Stand-in for AndEngine's FillResolutionPolicy: nothing is drawn, so it holds nothing. */
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
