// Stand-in for AndEngine: stretches the camera over the whole view.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
