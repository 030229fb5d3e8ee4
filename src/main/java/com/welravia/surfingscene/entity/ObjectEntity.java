/*
 * Serializable base with no fields of its own; CityEntity extends it.
 */
package com.welravia.surfingscene.entity;

import java.io.Serializable;

/**
 * Common supertype of the camera platform's entities.
 */
public class ObjectEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
