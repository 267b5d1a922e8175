/*
 * Node of LinkedList, where Next and Prev are null at the ends.
 */
package com.wellelia.pixelengine.Utility;

public class LinkedListNode
{
	public LinkedListNode Next;
	public LinkedListNode Prev;
	public Object object;
}
