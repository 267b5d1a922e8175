package com.wellelia.pixelengine.Affects;

/**
 * What UIObject.addEffect does when the object already runs an effect of the same class (the new
 * effect's onDuplicateType): Add runs both, Replace removes the old one.
 */
public class Affect
{
	/**
	 * Only Replace is checked in addEffect, so any other value acts like Add.
	 */
	public static final int Add = 0, Replace = 1;
}
