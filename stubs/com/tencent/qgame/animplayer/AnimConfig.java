package com.tencent.qgame.animplayer;

/** Stand-in for Tencent VAP's animation config (not served); the app only passes it on. */
public class AnimConfig {
}
