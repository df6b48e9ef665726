package app.popup.util.image;

import java.io.IOException;
import java.io.InputStream;

/**
 * 按字节读取图片文件头
 */
public class ImageStreamReader {
    public final InputStream inputStream;

    public ImageStreamReader(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    // Big-endian: the first byte is the high byte.
    public int readUnsignedShort() throws IOException {
        return (inputStream.read() << 8 & 0xFF00) | (inputStream.read() & 0xFF);
    }

    public int readUnsignedByte() throws IOException {
        return inputStream.read();
    }

    // InputStream.skip may skip fewer bytes, so it is repeated until n bytes are passed or the stream ends.
    public long skip(long n) throws IOException {
        long left = n;
        while (left > 0) {
            long skipped = inputStream.skip(left);
            if (skipped <= 0) {
                if (inputStream.read() == -1) {
                    break;
                }
                skipped = 1;
            }
            left -= skipped;
        }
        return n - left;
    }
}
