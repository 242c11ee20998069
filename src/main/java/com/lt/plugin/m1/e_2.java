package com.lt.plugin.m1;

/**
 * A request to share a text in WeChat.
 */
public class e_2 {
    public String text;
    /** WeChat's scene: 0 chat, 1 moments, 2 favourites. */
    public int scene;
}
