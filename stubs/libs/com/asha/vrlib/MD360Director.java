// Stand-in for MD360Player4Android's camera director (com.asha.vrlib.MD360Director), which no registry
// serves. The plain VR stand-in renders no 3D scene, so a director carries no camera state.
package com.asha.vrlib;

public class MD360Director {

    private MD360Director() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public MD360Director build() {
            return new MD360Director();
        }
    }
}
