package app.file;

import java.io.File;

/**
 * A File subclass that also builds temporary file names.
 */
public class TempFile extends File
{
	public static String normalizeSeparators(String sPath)
	{
		// Turns both '/' and '\\' into this platform's separator.
		return sPath.replace('/', File.separatorChar).replace('\\', File.separatorChar);
	}

	public TempFile(File oParent, String sChild)
	{
		super(oParent, sChild);
	}

	public TempFile(String sPath)
	{
		super(sPath);
	}

	public TempFile(String sParent, String sChild)
	{
		super(sParent, sChild);
	}

	/**
	 * Counter appended to temporary file names.
	 */
	public static int tempCounter = 100;

	/**
	 * Picks a temporary file name that does not exist yet.
	 * @return a proxy for a temporary file located at the current working directory.
	 */
	static public File createTempFile()
	{
		// Loops until a name that does not exist yet comes up; the path is relative to the working
		// directory.
		while(true)
		{
			Object anObject = new Object();
			File file = new File( "temp-" + System.currentTimeMillis() + "-" + anObject.hashCode() + "-" + (++tempCounter) + ".tmp");
			if(!file.exists())
				return file;
		}
	}
}
