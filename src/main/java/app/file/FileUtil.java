/*
 * Static helpers that work on files named by path: reading and writing line arrays and raw bytes,
 * moving, renaming, deleting and clearing files and directories, and searching line arrays. Most
 * file operations report failure as a null or false result instead of throwing. Lines are read
 * through DataInputStream, and writing without an encoding keeps only the low byte of each char,
 * so text survives a round trip only for chars below 256.
 */
package app.file;

import app.util.GeneralUtil;
import app.util.SafeVector;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

public class FileUtil
{
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * Paths are joined by plain concatenation, so both locations must already end with a
	 * separator. The target directory is created first so the rename has somewhere to land.
	 */
	public static void moveFile(String sFile, String sOldLocation, String sNewLocation)
	{
		File oFile1 = new File(sOldLocation + sFile);
		File oFile2 = new File(sNewLocation + sFile);

		new File(sNewLocation).mkdirs();
		if(oFile1.renameTo(oFile2))
			oFile1.delete();
	}

	public static boolean fileExists(String nm)
	{
		return new File(nm).exists();
	}

	public static String[] readLines(String nm)
	{
		// The 999999 cap makes this read the whole file in practice.
		return readLines(nm, 999999);
	}

	/**
	 * Reads at most maxCount lines with DataInputStream.readLine, which drops each line terminator
	 * and maps each byte to one char. Any failure, including a missing file, returns null and
	 * never a partial array.
	 */
	public static String[] readLines(String nm, int maxCount)
	{
		DataInputStream oInput = null;
		try
		{
			SafeVector oVector = new SafeVector();
			oInput = new DataInputStream(buffered(new FileInputStream(nm)));
			String sLine;

			for(int i = 0; i < maxCount && (sLine = oInput.readLine()) != null; i++)
				oVector.addElement(sLine);
			oInput.close();
			return oVector.toStringArray();
		}
		catch(Exception e)
		{
			close(oInput);
			return null;
		}
	}

	/**
	 * First tries without creating directories. Only if that fails does it retry after creating
	 * the parent directory, so the usual case skips mkdirs.
	 */
	public static boolean writeLines(String fileName, String[] stringArray)
	{
		boolean b = writeLines(fileName, stringArray, false);
		return b ? b : writeLines(fileName, stringArray, true);
	}

	public static boolean writeLines(String fileName, String[] stringArray, boolean makeDirectory)
	{
		return writeLines(fileName, stringArray, makeDirectory, null);
	}

	public static boolean writeLines(String fileName, String[] stringArray, boolean makeDirectory, String encoding)
	{
		try
		{
			File oFile = new File(fileName);

			if(makeDirectory)
				ensureParentDir(oFile);
			// Without an encoding, each char is written as its low byte.
			if(encoding == null)
			{
				// Reusable buffer. When a line plus its separator is longer, the buffer is
				// replaced by one twice that length, so a 30-char line gets a 60-byte buffer.
				byte[] bytes = new byte[10];
				PrintStream oOutput = new PrintStream(buffered(new FileOutputStream(oFile)));
				for(int i = 0; i < stringArray.length; i++)
				{
					String s = stringArray[i] + LINE_SEPARATOR;
					int iLength = s.length();
					if(iLength > bytes.length)
						bytes = new byte[2 * iLength];
					s.getBytes(0, iLength, bytes, 0);
					oOutput.write(bytes, 0, iLength);
				}
				oOutput.close();
				// PrintStream keeps write errors to itself until asked.
				return !oOutput.checkError();
			}
			else
			{
				// Here the writer converts the chars, and println ends each line with the platform
				// line separator.
				PrintWriter writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(oFile), encoding)));
				for(int i = 0; i < stringArray.length; i++)
					writer.println(stringArray[i]);
				writer.close();
				return !writer.checkError();
			}
		}
		catch(Exception oException)
		{
			// Any exception, such as a missing directory or an unknown encoding name, comes back
			// as false.
			return false;
		}
	}

	/**
	 * Splits on '!'. StringTokenizer drops empty pieces, so "a!!b" gives two tokens and an empty
	 * string gives none.
	 */
	private static String[] splitTokens(String sLine)
	{
		StringTokenizer oTokenizer = new StringTokenizer(sLine, "!");

		String[] sTokens = new String[oTokenizer.countTokens()];
		for(int iToken = 0; iToken < sTokens.length; iToken++)
			sTokens[iToken] = oTokenizer.nextToken();
		return sTokens;
	}

	private FileUtil()
	{
	}

	public static String[] trimBlankLines(String[] lines, String sCommentChar)
	{
		return trimBlankLines(lines, sCommentChar, -1, -1);
	}

	/**
	 * Narrows the range from iFrom up to iTo, excluding iTo, by skipping blank lines and lines
	 * starting with sCommentChar at both ends; interior lines are kept. A value of -1 for either
	 * bound means the array start or end. With "#", the lines "", "#x", "a", "", "b", " " give i1
	 * 2 and i2 5, so the result is "a", "", "b". A null array gives null.
	 */
	public static String[] trimBlankLines(String[] lines, String sCommentChar, int iFrom, int iTo)
	{
		String[] trimmedLines = null;
		if(lines != null)
		{
			int i1 = iFrom == -1 ? 0 : iFrom;
			int i2 = iTo == -1 ? lines.length : iTo;
			while(i1 < i2 && (lines[i1].trim().equals("") || (sCommentChar != null && lines[i1].startsWith(sCommentChar)))) i1++;

			while(i1 < i2 && i2 > 0 && (lines[i2 - 1].trim().equals("") || (sCommentChar != null && lines[i2 - 1].startsWith(sCommentChar))))
			{
				i2--;
			}
			// If the start has passed the end, Math.max yields an empty array instead of a
			// negative size.
			trimmedLines = new String[Math.max(0, i2 - i1)];
			System.arraycopy(lines, i1, trimmedLines, 0, trimmedLines.length);
		}
		return trimmedLines;
	}

	public static byte[] readBytes(String nm)
	{
		RandomAccessFile oFile = null;
		try
		{
			oFile = new RandomAccessFile(nm, "r");
			// The file length is cast to int, so the whole file has to fit in a single array.
			byte[] bytes = new byte[(int) oFile.length()];
			oFile.read(bytes);
			oFile.close();
			return bytes;
		}
		catch(Exception oException)
		{
			close(oFile);
			return null;
		}
	}

	public static boolean writeBytes(String nm, byte[] buf)
	{
		FileOutputStream oOutput = null;
		try
		{
			oOutput = new FileOutputStream(nm);
			oOutput.write(buf);
			oOutput.close();
			return true;
		}
		catch(Exception oException)
		{
			close(oOutput);
			return false;
		}
	}

	public static boolean writeText(String nm, StringBuffer buf)
	{
		return writeBytes(nm, GeneralUtil.toBytes(buf.toString()));
	}

	/**
	 * Returns true without touching the file when its current lines equal the new ones. A missing
	 * or unreadable file is always written.
	 */
	public static boolean writeLinesIfChanged(String sFileName, String[] theNewLines)
	{
		String[] oldLines = readLines(sFileName);
		if(oldLines != null && sameLines(oldLines, theNewLines))
			return true;
		return writeLines(sFileName, theNewLines);
	}

	/**
	 * Moves each entry recursively, with plain files going through moveFile, and then deletes the
	 * source directories. File.delete removes only empty directories, so anything left behind
	 * keeps its directory in place.
	 */
	public static void moveDirectory(String sOldLocation, String sNewLocation)
	{
		// moveFile joins location and name directly, so both paths need a trailing separator.
		if(!sOldLocation.endsWith(File.separator))
			sOldLocation += File.separator;
		if(!sNewLocation.endsWith(File.separator))
			sNewLocation += File.separator;
		String[] sFiles = new File(sOldLocation).list();
		int iLength = sFiles != null ? sFiles.length : 0;
		for(int iFile = 0; iFile < iLength; iFile++)
		{
			String sFile = sFiles[iFile];

			/*
			 * If the file is directory, then call the method recursively to
			 * move it.
			 */
			if((new File(sOldLocation + sFile)).isDirectory())
			{
				moveDirectory(sOldLocation + sFiles[iFile], sNewLocation + sFiles[iFile]);
				new File(sOldLocation + sFile).delete();
			}
			else
				moveFile(sFile, sOldLocation, sNewLocation);
		}
		new File(sOldLocation).delete();
	}

	/**
	 * Equal only when the lengths match and each line equals its counterpart at the same index.
	 */
	private static boolean sameLines(String[] a1, String[] a2)
	{
		if(a1 == null || a2 == null)
			return false;
		if(a1.length != a2.length)
			return false;
		for(int i = 0; i < a1.length; i++)
			if(!a1[i].equals(a2[i]))
				return false;
		return true;
	}

	public static BufferedInputStream buffered(InputStream s)
	{
		return new BufferedInputStream(s, 4096);
	}

	public static BufferedOutputStream buffered(OutputStream s)
	{
		return new BufferedOutputStream(s, 4096);
	}

	/**
	 * Deletes only the direct entries of path. A subdirectory is removed only if it is already
	 * empty, and path itself stays.
	 */
	public static void clearDirectory(String path)
	{
		String[] sFiles = new File(path).list();
		int iLength = sFiles != null ? sFiles.length : 0;
		for(int iFile = 0; iFile < iLength; iFile++)
			new File(path, sFiles[iFile]).delete();
	}

	public static String getAppDataDir()
	{
		// Ends with a separator so callers can append a file name directly.
		return System.getProperty("user.home") + FILE_SEPARATOR + "dsc" + FILE_SEPARATOR;
	}

	/**
	 * For a path with no parent, getParent returns null and building a File from it throws. That
	 * exception is swallowed along with any other.
	 */
	public static void ensureParentDir(File f)
	{
		try
		{
			new File(f.getParent()).mkdirs();
		}
		catch(Exception ignore)
		{
		}
	}

	private static void close(Closeable c)
	{
		try
		{
			// A stream that never opened is null; that exception is ignored too.
			c.close();
		}
		catch(Exception ignore)
		{
		}
	}

	public static boolean deleteFile(String path)
	{
		return new File(path).delete();
	}

	public static int indexOfMatch(String[] lines, String sPlainTexts)
	{
		return indexOfMatch(lines, 0, sPlainTexts);
	}

	/**
	 * Returns the index of the first line at or after iFirst that contains any of the
	 * '!'-separated texts, or -1. For example, "foo!bar" matches a line holding either word. Null
	 * arguments or an empty token list give -1.
	 */
	public static int indexOfMatch(String[] lines, int iFirst, String sPlainTexts)
	{
		if(lines != null && sPlainTexts != null)
		{
			String[] oTokens = splitTokens(sPlainTexts);

			for(int iLine = iFirst; iLine < lines.length; iLine++)
			{
				String sLine = lines[iLine];
				for(int iToken = 0; iToken < oTokens.length; iToken++)
					if(sLine.indexOf(oTokens[iToken]) >= 0)
						return iLine;
			}
		}

		return -1;
	}

	public static void ensureParentDir(String sPath)
	{
		try
		{
			ensureParentDir(new File(sPath));
		}
		catch(Exception ignore)
		{
		}
	}

	public static String readFirstLine(String nm)
	{
		// Reads a single line. An empty file or a read failure gives null.
		String[] sLines = readLines(nm, 1);
		return (sLines == null || sLines.length == 0) ? null : sLines[0];
	}

	public static boolean writeLine(String nm, String s)
	{
		// Goes through the two-argument writeLines, so the retry that creates the directory
		// applies here too.
		return writeLines(nm, new String[] { s });
	}

	public static boolean renameFile(String pathnameOld, String pathnameNew)
	{
		return new File(pathnameOld).renameTo(new File(pathnameNew));
	}
}
