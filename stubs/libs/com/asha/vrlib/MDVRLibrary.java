// Stand-in for MD360Player4Android's VR renderer (com.asha.vrlib.MDVRLibrary), which no registry serves.
// A plain stand-in that lets the player run: it renders no sphere or split-eye view. It hands the
// surface of the GLTextureView to the video player, reports single taps to the gesture listener,
// keeps the chosen display/projection modes, and reports an unsupported interactive mode when the
// device lacks the rotation sensor that motion control needs.
package com.asha.vrlib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

import com.asha.vrlib.model.BarrelDistortionConfig;
import com.google.android.apps.muzei.render.GLTextureView;

public class MDVRLibrary {
    public static final int INTERACTIVE_MODE_MOTION = 1;
    public static final int INTERACTIVE_MODE_TOUCH = 2;
    public static final int INTERACTIVE_MODE_MOTION_WITH_TOUCH = 3;

    public static final int DISPLAY_MODE_NORMAL = 101;
    public static final int DISPLAY_MODE_GLASS = 102;

    public static final int PROJECTION_MODE_SPHERE = 201;

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface IGestureListener {
        void onClick(MotionEvent e);
    }

    public interface INotSupportCallback {
        void onNotSupport(int mode);
    }

    private int displayMode;
    private int projectionMode = PROJECTION_MODE_SPHERE;
    private Surface surface;

    private MDVRLibrary(Builder builder) {
        this.displayMode = builder.displayMode;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void switchDisplayMode(Context context, int mode) {
        displayMode = mode;
    }

    public void switchProjectionMode(Context context, int mode) {
        projectionMode = mode;
    }

    /**
     * Empty in this stub, while the library resumes its sensor listening and GL rendering here;
     * onPause and onOrientationChanged below are empty in the same way.
     */
    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onOrientationChanged(Context context) {
    }

    public void onDestroy() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    private void attach(final GLTextureView view, final Builder builder) {
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surfaceReady(texture, builder);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                onDestroy();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        if (view.isAvailable()) {
            surfaceReady(view.getSurfaceTexture(), builder);
        }
        final GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (builder.gestureListener != null) {
                    builder.gestureListener.onClick(e);
                }
                return true;
            }
        });
        view.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    private void surfaceReady(SurfaceTexture texture, Builder builder) {
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(texture);
        if (builder.surfaceReadyCallback != null) {
            builder.surfaceReadyCallback.onSurfaceReady(surface);
        }
    }

    private static boolean usesMotion(int interactiveMode) {
        return interactiveMode == INTERACTIVE_MODE_MOTION || interactiveMode == INTERACTIVE_MODE_MOTION_WITH_TOUCH;
    }

    public static class Builder {
        private final Context context;
        private int displayMode = DISPLAY_MODE_NORMAL;
        private int interactiveMode = INTERACTIVE_MODE_MOTION;
        private IOnSurfaceReadyCallback surfaceReadyCallback;
        private IGestureListener gestureListener;
        private INotSupportCallback notSupportCallback;
        /**
         * Stored but never read in this stub; in the library, pinchEnabled(true) turns on
         * pinch-to-zoom. barrelDistortionConfig below is likewise stored and ignored.
         */
        private boolean pinchEnabled;
        private MD360DirectorFactory directorFactory;
        private BarrelDistortionConfig barrelDistortionConfig;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder displayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public Builder interactiveMode(int interactiveMode) {
            this.interactiveMode = interactiveMode;
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            this.surfaceReadyCallback = callback;
            return this;
        }

        public Builder listenGesture(IGestureListener listener) {
            this.gestureListener = listener;
            return this;
        }

        public Builder ifNotSupport(INotSupportCallback callback) {
            this.notSupportCallback = callback;
            return this;
        }

        public Builder pinchEnabled(boolean enabled) {
            this.pinchEnabled = enabled;
            return this;
        }

        public Builder directorFactory(MD360DirectorFactory factory) {
            this.directorFactory = factory;
            return this;
        }

        public Builder barrelDistortionConfig(BarrelDistortionConfig config) {
            this.barrelDistortionConfig = config;
            return this;
        }

        public MDVRLibrary build(GLTextureView view) {
            MDVRLibrary library = new MDVRLibrary(this);
            if (directorFactory != null) {
                // Only one director is made, for index 0, and it is dropped at once; the library
                // keeps the directors it makes to drive each view's camera.
                directorFactory.createDirector(0);
            }
            library.attach(view, this);
            if (usesMotion(interactiveMode) && notSupportCallback != null) {
                SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                if (sensors == null || sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) == null) {
                    notSupportCallback.onNotSupport(interactiveMode);
                }
            }
            return library;
        }
    }
}
