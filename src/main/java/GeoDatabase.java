/*
 * Loads a packed data file into static tables that the synchronized getters hand out. loadDatabase
 * reads the file, undoes a position shuffle, inflates the result and then walks records. Each
 * record is a fixed 4-byte marker, a name line, a decimal length line and that many bytes. "*P"
 * becomes partNames and "*G" is kept raw as geoData; other "*" names are skipped. Every other
 * record is a net group, stored in netTable with a lowercase entry in keyIndex.
 */
import app.file.ByteLineReader;
import app.file.FileUtil;

import app.util.GeneralUtil;
import app.util.Placeholder;
import app.util.SafeVector;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

public class GeoDatabase {

    private static final String geoDbPath = "data" + FileUtil.FILE_SEPARATOR + "geo.vdb";
    private static Placeholder lock = new Placeholder();
    private static Hashtable netTable;
    private static Hashtable keyIndex;
    private static String[] netNames;
    private static String[] partNames;
    private static byte[] geoData;

    /**
     * Expects a marker byte 'f', a 4-byte big-endian length and a gzip stream that inflates to
     * exactly that many bytes. The loop is needed because one read may return fewer bytes than
     * asked. A wrong marker, a short stream or any exception gives null.
     */
    private static byte[] gunzipBlock(byte[] buffer) {
        try {
            int offset = 0;
            ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
            if (inputStream.read() == 'f') {
                byte[] data = new byte[readInt(inputStream)];
                GZIPInputStream gzipInput = new GZIPInputStream(inputStream);
                int bytesRead;
                while (offset < data.length && (bytesRead = gzipInput.read(data, offset, data.length - offset)) > 0) {
                    offset += bytesRead;
                }

                if (offset == data.length)
                    return data;
            }
        } catch (Exception e) {
            System.out.println(e);
        }

        return null;
    }

    public static String getDbPath() {
        return geoDbPath;
    }

    public static String[] getPartNames() {
        synchronized (lock) {
            // Before any load this returns an empty array, not null.
            if (partNames == null)
                return new String[0];
            return partNames;
        }
    }

    /**
     * netTable, keyIndex and netNames are built in locals and published only at the end. partNames
     * and geoData are set as soon as their records are met. Any failure is caught and printed, and
     * what was read before it is still published, so an unreadable file leaves empty net tables.
     */
    private static void loadDatabase() {
        Hashtable keyIndex = new Hashtable();
        Hashtable netTable = new Hashtable();
        SafeVector netNames = new SafeVector();
        String dbPath = getDbPath();
        try {
            byte[] shuffledData = FileUtil.readBytes(dbPath);
            byte[] unzippedData = gunzipBlock(unshuffle(shuffledData));
            DataInputStream dataInput = new DataInputStream(new ByteArrayInputStream(unzippedData));
            // Past the end, each read() gives -1, so readInt returns -16843009, which differs from
            // the marker and ends the loop.
            while (-1313754703 == readInt(dataInput)) {
                String groupName = dataInput.readLine();
                byte[] data = new byte[Integer.parseInt(dataInput.readLine())];
                dataInput.read(data);
                if (groupName.startsWith("*")) {
                    if (groupName.equals("*P"))
                        partNames = parseStrings(data);
                    else if (groupName.equals("*G"))
                        geoData = data;
                } else {
                    netNames.add(groupName);
                    netTable.put(groupName, parseStrings(data));
                    keyIndex.put(GeneralUtil.toLowerCase(groupName), groupName);
                }
            }
        } catch (Exception e) {
            System.out.println(e);
        }

        GeoDatabase.netTable = netTable;
        GeoDatabase.keyIndex = keyIndex;
        GeoDatabase.netNames = netNames.toStringArray();
        System.out.println(dbPath + ":nets loaded (" + GeoDatabase.netNames.length + " added)");
    }

    public static String[] getNets(String key) {
        return (String[]) netTable.get(key);
    }

    public static void reload() {
        synchronized (lock) {
            loadDatabase();
        }
    }

    public static byte[] getGeoData() {
        synchronized (lock) {
            return geoData;
        }
    }

    public static String[] getNetNames() {
        synchronized (lock) {
            return netNames;
        }

    }

    private static String[] parseStrings(byte[] buffer) {
        SafeVector strings = new SafeVector();
        ByteLineReader reader = new ByteLineReader(buffer);
        String line;
        while ((line = reader.nextLine()) != null) {
            strings.add(line);
        }

        return strings.toStringArray();
    }

    /**
     * Big-endian: bytes 0, 0, 1, 2 give 1 * 256 + 2 = 258.
     */
    private static int readInt(InputStream input) throws IOException {
        int value = 0;
        for (int index = 0; index < 4; index++) {
            value = value * 256 + input.read();
        }

        return value;
    }

    public static Hashtable getKeyIndex() {
        synchronized (lock) {
            return keyIndex;
        }
    }

    /**
     * A leading 'e' marks shuffled data. The n bytes after it are put back so that payload byte i
     * lands at position i * 521 mod n. With n = 7, byte 1 goes to 3, byte 2 to 6 and byte 3 to 2.
     * A missing, empty or unmarked buffer gives null.
     */
    private static byte[] unshuffle(byte[] buffer) {
        byte[] data = null;
        if (buffer != null && buffer.length > 0 && buffer[0] == 'e') {
            data = new byte[buffer.length - 1];
            for (int dataIndex = 0; dataIndex < data.length; dataIndex++) {
                data[dataIndex * 521 % data.length] = buffer[1 + dataIndex];
            }

            return data;
        }

        return data;
    }
}
