package com.lt.plugin.m1;

/**
 * A request to share a web page in WeChat.
 */
public class a {
    public String url;
    public String title;
    public String description;
    /** WeChat's scene: 0 chat, 1 moments, 2 favourites. */
    public int scene;
}
