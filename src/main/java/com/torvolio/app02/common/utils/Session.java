package com.torvolio.app02.common.utils;

import com.torvolio.app02.data.remote.repository.UserInfoRepository;

import java.util.HashMap;
import java.util.Map;

/**
 * State of the running app: the login (read from UserInfoRepository) and the downloads in
 * progress, keyed by the absolute path of their target file.
 */
public class Session {
    public Map<String, UGDownloadCallBack> downloading = new HashMap<>();

    public boolean isLogined() {
        return UserInfoRepository.getInstance().isLogined();
    }

    /**
     * The logged-in user's id, or the last stored id (0 when none) when nobody is logged in.
     */
    public int getUserId() {
        return UserInfoRepository.getInstance().getUserid();
    }
}
