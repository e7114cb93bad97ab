package com.torvolio.app02.common.ijkplayer;

/**
 * Marks a view that controls playback for IjkPlayerManager.
 */
public interface IMediaController {
}
