package org.anddev.andengine.entity;

/**
 * Stand-in for the engine's entity type: a node of the scene tree.
 */
public interface IEntity
{
	float getX();
}
