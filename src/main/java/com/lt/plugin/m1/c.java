package com.lt.plugin.m1;

/**
 * A request to open a WeChat mini program.
 */
public class c {
    public String userName;
    public String path;
    public int miniprogramType;
}
