package app.reader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads lines from a byte stream through an 8192-byte buffer. readLine and close lock on the
 * stream object, so they never run at the same time.
 */
public class LineReader implements Closeable {
    public int pos, end;
    public final InputStream stream;
    public final Charset charset;
    public byte[] buf;

    /**
     * Constructor LineReader, only the charset CharsetConstants.SUPPORTED_CHARSET is allowed.
     * @param in   the input stream.
     * @param charset the encoding.
     */
    public LineReader(InputStream in, Charset charset) {
        if(charset==null) throw new NullPointerException();
        if(!charset.equals(CharsetConstants.SUPPORTED_CHARSET)) throw new IllegalArgumentException("Unsupported encoding");
        this.stream = in;
        this.charset = charset;
        this.buf = new byte[8192];
    }

    /**
     * Close LineReader
     * @exception IOException if an I/O error occurs.
     */
    @Override
    public void close() throws IOException {
        synchronized (stream) {
            // A null buf marks the reader closed. A second close does nothing, and readLine then
            // throws.
            if(buf!=null) {
                buf = null; stream.close();
            }
        }
    }

    /**
     * Refills from offset 0. At end of stream it throws EOFException instead of returning, so
     * reading past the last line throws.
     */
    public final void fillBuffer() throws IOException {
        int n = stream.read(buf, 0, buf.length);
        if(n == -1) throw new EOFException(); pos = 0; end = n;
    }

    /**
     * Read one line in file
     * @return String full line
     * @exception IOException if an I/O error occurs.
     */
    public String readLine() throws IOException { synchronized(this.stream) {
        if(buf==null) throw new IOException("LineReader is closed");
        if(pos>=end) fillBuffer(); int i=pos;

        while(i!=end) {
            if(buf[i]=='\n') {
                // A '\r' just before '\n' is dropped if it sits in the same buffer after pos. For
                // example "ab\r\n" gives "ab".
                int lineEnd = (i!=pos && (buf[i-1]=='\r')) ? i-1 : i;
                String res = new String(buf, pos, lineEnd-pos, charset.name());
                pos = i+1; return res;
            } i++;
        }

        // The line runs past the buffer, so the bytes so far go into a growing stream with 80
        // bytes of slack.
        ByteArrayOutputStream out = new LineReader.LineArrayOutputStream(end-pos+80);
        loop: while(true) {
            out.write(buf, pos, end-pos); end=-1; fillBuffer();
            for(i=pos; i!=end; i++) if(buf[i]=='\n'){
                // If '\n' is the first byte of the new buffer, nothing more is copied. A '\r' left
                // from the previous buffer is removed by LineArrayOutputStream.toString.
                if(i!=pos) out.write(buf, pos, i-pos); pos=i+1;
                break loop;
            }
        } return out.toString();
    }}

    // Drops a trailing '\r' when the collected bytes are turned into a line
    private class LineArrayOutputStream extends ByteArrayOutputStream {
        public LineArrayOutputStream(int size) {super(size);}
        @Override
        public String toString() {
            int length = (count > 0 && (buf[count-1]=='\r') ? count-1 : count);
            try { return new String(buf, 0, length, charset.name());
            } catch(UnsupportedEncodingException ex) {throw new AssertionError(ex);}
        }
    }
}
