/*
 * Gives one reader over either an open RandomAccessFile or an in-memory byte array, so the same
 * parsing code can read a document from disk or from memory. Each method checks whether a file is
 * set and either delegates to it or decodes from data at pointer, which every read advances. The
 * array path decodes big-endian, as DataInput does, so both sources yield the same values from the
 * same bytes. Only the file path has anything for close to release.
 */
package art.library.adf;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SeekableInputStream {

    private byte[] data;
    /**
     * Index of the next byte to read in data; unused in file mode.
     */
    private int pointer = 0;
    private RandomAccessFile randomAccessFile = null;

    public SeekableInputStream(String name, String mode) throws FileNotFoundException {
        randomAccessFile = new RandomAccessFile(name, mode);
    }

    public SeekableInputStream(RandomAccessFile randomAccessFile) {
        this.randomAccessFile = randomAccessFile;
    }

    public SeekableInputStream(byte[] data) {
        this.data = data;
    }

    public void close() {
        try {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        } catch (Exception e) {
        }
    }

    public long readLong() throws IOException {
        if (randomAccessFile != null) {
            return randomAccessFile.readLong();
        } else {
            // Assembles eight bytes, most significant first. The mask turns each signed byte into
            // 0 to 255 before shifting, so a 0xFF byte adds 255, not -1.
            return ((long) (data[pointer++] & 0xff) << 56)
                    + ((long) (data[pointer++] & 0xff) << 48)
                    + ((long) (data[pointer++] & 0xff) << 40)
                    + ((long) (data[pointer++] & 0xff) << 32)
                    + ((long) (data[pointer++] & 0xff) << 24)
                    + ((long) (data[pointer++] & 0xff) << 16)
                    + ((long) (data[pointer++] & 0xff) << 8)
                    + (long) (data[pointer++] & 0xff);
        }
    }

    public double readDouble() throws IOException {
        if (randomAccessFile != null) {
            return randomAccessFile.readDouble();
        } else {
            // Reads the bits as a long and reinterprets them, which matches how DataOutput writes
            // a double.
            return Double.longBitsToDouble(readLong());
        }
    }

    public int readInt() throws IOException {
        if (randomAccessFile != null) {
            return randomAccessFile.readInt();
        } else {
            // For example, bytes 00 00 01 02 give 258. Past the end of data, this and the other
            // array reads throw ArrayIndexOutOfBoundsException rather than EOFException.
            return (int) (((long) (data[pointer++] & 0xff) << 24)
                    + ((long) (data[pointer++] & 0xff) << 16)
                    + ((long) (data[pointer++] & 0xff) << 8)
                    + (long) (data[pointer++] & 0xff));
        }
    }

    public short readShort() throws IOException {
        if (randomAccessFile != null) {
            return randomAccessFile.readShort();
        } else {
            // Bytes FF FE give 65534, which the short cast turns into -2.
            return (short) (int) (((long) (data[pointer++] & 0xff) << 8)
                    + (long) (data[pointer++] & 0xff));
        }
    }

    public float readFloat() throws IOException {
        if (randomAccessFile != null) {
            return randomAccessFile.readFloat();
        } else {
            return Float.intBitsToFloat(readInt());
        }
    }

    public String readUTF() throws IOException {
        if (randomAccessFile != null) {
            return randomAccessFile.readUTF();
        } else {
            return myReadUTF();
        }
    }

    public boolean readBoolean() throws IOException {
        if (randomAccessFile != null) {
            return randomAccessFile.readBoolean();
        } else {
            // Any non-zero byte reads as true, as in DataInput.
            return data[pointer++] != 0;
        }
    }

    public void readFully(byte[] b, int off, int len) throws IOException {
        if (randomAccessFile != null) {
            randomAccessFile.readFully(b, off, len);
        } else {
            // Copies len bytes straight from data; asking for more than remain makes arraycopy
            // throw and leaves pointer unchanged.
            System.arraycopy(data, pointer, b, off, len);
            pointer += len;
        }
    }

    public void readFully(byte[] b) throws IOException {
        readFully(b, 0, b.length);
    }

    public long getFilePointer() throws IOException {
        if (randomAccessFile != null) {
            return randomAccessFile.getFilePointer();
        } else {
            return pointer;
        }
    }

    public void seek(long pos) throws IOException {
        if (randomAccessFile != null) {
            randomAccessFile.seek(pos);
        } else {
            // Array mode keeps only the low 32 bits of pos.
            pointer = (int) pos;
        }
    }

    public void skipBytes(int n) throws IOException {
        if (randomAccessFile != null) {
            randomAccessFile.skipBytes(n);
        } else {
            // Array mode moves pointer by n without checking the length of data, so a later read
            // past the end throws.
            pointer += n;
        }
    }

    // Reads the two-byte length prefix, then lets DataInputStream decode the modified UTF-8 string
    private String myReadUTF() throws IOException {
        // Peeks at the length prefix without moving pointer, so the read that follows also takes
        // in the two prefix bytes.
        int utflen = ((data[pointer] & 0xff) << 8) + ((data[pointer + 1] & 0xff) << 0);
        // Allots two extra bytes for the prefix: a prefix of 00 03 reads five bytes, which readUTF
        // on the copy consumes whole.
        byte[] utf = new byte[utflen + 2];
        readFully(utf);
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(utf));
        String result = dis.readUTF();
        dis.close();
        return result;
    }
}
