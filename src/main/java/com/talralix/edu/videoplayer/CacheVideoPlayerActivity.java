package com.talralix.edu.videoplayer;

/** 在线播放：播放给定的网络地址，与 VideoPlayerActivity 相同 */
public class CacheVideoPlayerActivity extends VideoPlayerActivity {
}
