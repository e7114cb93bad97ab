// Stand-in for Easy Android Animations' listener type (com.easyandroidanimations.library.AnimationListener),
// which no registry serves. The app only keeps a reference to one and never calls it, so it has no members.
package com.easyandroidanimations.library;

public interface AnimationListener {
}
