// Stand-in for AndEngine: the screen orientation an EngineOptions asks for.
package org.andengine.engine.options;

public enum ScreenOrientation {
    PORTRAIT_SENSOR
}
