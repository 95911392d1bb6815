package com.quadarix.baseview.wall;

/**
 * Display settings handed to a poster wall through {@link IPosterWallView#setConfig}. The walls
 * of this module take their layout from their own XML and carry no settings of their own yet.
 */
public class WallViewConfig {
}
