// Stand-in for Muzei's GLTextureView (com.google.android.apps.muzei.render.GLTextureView), which no
// registry serves. Here it is a plain TextureView: the VR stand-in hands its surface to the player.
package com.google.android.apps.muzei.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class GLTextureView extends TextureView {

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
