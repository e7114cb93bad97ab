package com.torvolio.app02.common.ijkplayer;

import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.utils.PreferencesUtils;

/**
 * Player choice from the settings screen (pref "pref_use_android_player", on by default).
 */
public class Settings {
    /** Android's own MediaPlayer. */
    private static final int PV_PLAYER__AndroidMediaPlayer = 1;
    /** ijkplayer. */
    private static final int PV_PLAYER__IjkMediaPlayer = 2;

    public int getPlayer() {
        return PreferencesUtils.getBoolean(UGirlApplication.getInstance(), "pref_use_android_player", true)
                ? PV_PLAYER__AndroidMediaPlayer : PV_PLAYER__IjkMediaPlayer;
    }
}
