/*
 * Reads a byte array line by line: nextLine returns the text up to the next line feed and moves
 * past it, or null once the position reaches the end.
 */
package app.file;

public class ByteLineReader
{
	private byte[] data;
	private int pos;
	public void markEnd()
	{
	}
	public ByteLineReader(byte[] s)
	{
		if(s == null)
			throw new IllegalArgumentException();
		data = s;
		pos = 0;
	}
	private String readLine()
	{
		int start = pos;
		int end = getLength();
		while(pos < end && data[pos] != '\n')
			pos++;
		int lineEnd = (pos > start && data[pos - 1] == '\r') ? pos - 1 : pos;
		if(pos < end)
			pos++;
		// Each byte becomes one char with a zero high byte, and any carriage return just before
		// the feed is left out.
		return new String(data, 0, start, lineEnd - start);
	}
	public String nextLine()
	{
		if(getPosition() < getLength())
			return readLine();
		return null;
	}
	public void seek(int position)
	{
		pos = Math.max(position, 0);
	}
	public int getPosition()
	{
		return pos;
	}
	public int getLength()
	{
		return data.length;
	}
}
