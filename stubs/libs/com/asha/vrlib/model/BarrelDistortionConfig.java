// Stand-in for MD360Player4Android's barrel distortion settings (com.asha.vrlib.model.BarrelDistortionConfig),
// which no registry serves. Holds the settings; the plain VR stand-in draws no distortion.
package com.asha.vrlib.model;

public class BarrelDistortionConfig {
    private boolean defaultEnabled;
    private float scale = 1f;

    public BarrelDistortionConfig setDefaultEnabled(boolean defaultEnabled) {
        this.defaultEnabled = defaultEnabled;
        return this;
    }

    public BarrelDistortionConfig setScale(float scale) {
        this.scale = scale;
        return this;
    }
}
