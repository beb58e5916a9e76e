package org.anddev.andengine.engine.options.resolutionpolicy;

/**
 * Stand-in for the engine's fill policy: the camera is stretched over the whole surface, so a touch
 * maps to the camera by the ratio of camera size to surface size.
 */
public class FillResolutionPolicy
{
}
