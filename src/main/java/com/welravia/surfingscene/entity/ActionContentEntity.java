/*
 * Declares no fields of its own, only a fixed serialVersionUID for serialization.
 */
package com.welravia.surfingscene.entity;

import java.io.Serializable;

/**
 * The content of a panorama action; held by ActionEntity.
 */
public class ActionContentEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
