/*
 * Vector subclass adding final, synchronized helpers for bulk and conditional adds, shrinking,
 * moving and sorted insertion of elements, and conversion to arrays. Because each helper holds the
 * vector's lock, compound steps such as remove-then-insert cannot interleave with other
 * synchronized Vector calls.
 */
package app.util;

import java.lang.reflect.Array;
import java.util.Vector;

public class SafeVector extends Vector
{
	public SafeVector()
	{
	}
	public SafeVector(Object[] oItems)
	{
		addAll(oItems);
	}
	final synchronized public void addAll(Object[] oItems)
	{
		for(int i = 0; i < oItems.length; i++)
		{
			addElement(oItems[i]);
		}
	}
	final synchronized public void addItem(Object oItem)
	{
		addElement(oItem);
	}
	final synchronized public void addIf(boolean bCondition, Object oItem)
	{
		if(bCondition)
			addItem(oItem);
	}
	/**
	 * Drops the last element and returns the new size. An empty vector stays empty and returns 0.
	 */
	final synchronized public int removeLast()
	{
		setSize(Math.max(0, size() - 1));
		return size();
	}
	/**
	 * Shifts an element by iRange places, clamped to the ends: with 5 elements, index 1 and range
	 * 10 end at index 4. An out-of-range index changes nothing and is returned as is.
	 */
	final synchronized public int moveElement(int iIndex, int iRange)
	{
		int iNewIndex = iIndex;
		int iSize = size();

		if(iIndex >= 0 && iIndex < iSize && size() > 0)
		{
			iNewIndex = Math.min(iSize - 1, Math.max(0, iIndex + iRange));
			Object oItem = elementAt(iIndex);
			removeElementAt(iIndex);
			insertElementAt(oItem, iNewIndex);
		}
		return iNewIndex;
	}
	/**
	 * Scans linearly by toString order and inserts before the first element that is not smaller,
	 * so equal strings go ahead of existing ones. The order holds only if the vector was already
	 * sorted.
	 */
	final synchronized public int insertSorted(Object oElement)
	{
		String sItem = oElement.toString();
		int iIndex = 0;
		for(int iSize = size(); iIndex < iSize && sItem.compareTo(elementAt(iIndex).toString()) > 0; iIndex++) ;
		insertElementAt(oElement, iIndex);
		return iIndex;
	}
	final synchronized public String[] toStringArray()
	{
		String[] sItems = new String[size()];
		for(int iItem = 0; iItem < sItems.length; iItem++)
			sItems[iItem] = elementAt(iItem).toString();
		return sItems;
	}
	final synchronized public Object[] copyTo(Object[] oArray)
	{
		for(int iIndex = 0, iSize = size(); iIndex < iSize; iIndex++)
		{
			oArray[iIndex] = elementAt(iIndex);
		}
		return oArray;
	}
	final synchronized public Object[] toTypedArray(Class oClass)
	{
		return copyTo((Object[]) Array.newInstance(oClass, size()));
	}
	/**
	 * Pads with nulls when needed: for size 2 and index 5, the size becomes 6 and indices 2 to 4
	 * are null.
	 */
	final synchronized public void setAt(Object oElement, int iIndex)
	{
		if(iIndex >= size())
			setSize(iIndex + 1);
		setElementAt(oElement, iIndex);
	}
	final synchronized public void removeItem(Object oItem)
	{
		removeElement(oItem);
	}
}
