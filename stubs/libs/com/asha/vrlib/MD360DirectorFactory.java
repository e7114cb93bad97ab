// Stand-in for MD360Player4Android's director factory (com.asha.vrlib.MD360DirectorFactory), which no
// registry serves. Makes the director for each eye/viewport index.
package com.asha.vrlib;

public abstract class MD360DirectorFactory {
    public abstract MD360Director createDirector(int index);
}
