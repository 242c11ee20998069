package com.lt.plugin;

/**
 * The type that every plug-in interface extends, so that a host can hold any plug-in.
 */
public interface PluginBase {
}
