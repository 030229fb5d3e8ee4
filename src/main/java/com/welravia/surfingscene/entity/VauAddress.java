/*
 * Declares no fields of its own, only a fixed serialVersionUID for serialization.
 */
package com.welravia.surfingscene.entity;

import java.io.Serializable;

/**
 * The VAU address of a camera point; held by GlobalEyeEntity.
 */
public class VauAddress implements Serializable {

	private static final long serialVersionUID = 1L;
}
