package com.wellelia.pixelengine.Utility;

/**
 * Doubly linked list; a walker may remove the node it stands on once it has read Next. It is
 * shared between the UI thread and the engine thread, hence synchronized.
 */
public class LinkedList<T>
{
	private LinkedListNode mRoot;
	private LinkedListNode mTail;

	/**
	 * Nodes are made on each add; no space is reserved.
	 */
	public LinkedList(int capacity)
	{
	}

	public synchronized void add(T object)
	{
		LinkedListNode node = new LinkedListNode();
		node.object = object;
		node.Prev = mTail;
		if (mTail == null)
			mRoot = node;
		else
			mTail.Next = node;
		mTail = node;
	}

	public synchronized void remove(LinkedListNode node)
	{
		// The node must belong to this list; its own Prev and Next stay set, so a walker holding
		// it can still step on.
		if (node.Prev == null)
			mRoot = node.Next;
		else
			node.Prev.Next = node.Next;
		if (node.Next == null)
			mTail = node.Prev;
		else
			node.Next.Prev = node.Prev;
	}

	public synchronized LinkedListNode getRoot()
	{
		// null when the list is empty.
		return mRoot;
	}
}
