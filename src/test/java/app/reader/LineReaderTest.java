/*
 * Plain JUnit tests of LineReader over in-memory streams. They cover splitting on "\n" and "\r\n"
 * across buffer refills, EOFException for a last line with no terminator, the charset check in the
 * constructor, and a close that can be repeated.
 */
package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

public class LineReaderTest {
    private static String repeat(char c, int n) {
        char[] chars = new char[n];
        Arrays.fill(chars, c);
        return new String(chars);
    }

    @Test
    public void readsLinesAcrossRefillsUntilAnUnterminatedLastLine() throws IOException {
        // The first line's '\r' is the last byte of the 8192-byte buffer and its '\n' the first of
        // the next; the second line runs over the next refill; "short\r\n" sits inside one buffer.
        String first = repeat('a', 8191);
        String second = repeat('b', 9000);
        // 8191 + 2 + 9000 + 1 + 5 + 2 + 3 = 17204 bytes, so the data spans three refills of an
        // 8192-byte buffer.
        byte[] bytes = (first + "\r\n" + second + "\nshort\r\nend").getBytes(StandardCharsets.US_ASCII);
        LineReader reader = new LineReader(new ByteArrayInputStream(bytes), CharsetConstants.SUPPORTED_CHARSET);

        assertEquals(first, reader.readLine());
        assertEquals(second, reader.readLine());
        assertEquals("short", reader.readLine());
        // The trailing "end" has no terminator, so it is never returned and readLine throws
        // instead.
        assertThrows(EOFException.class, reader::readLine);
    }

    @Test
    public void closedReaderAndOtherCharsetsAreRefused() throws IOException {
        // Only CharsetConstants.SUPPORTED_CHARSET is accepted; UTF-8 is refused at construction.
        assertThrows(IllegalArgumentException.class,
                () -> new LineReader(new ByteArrayInputStream(new byte[0]), StandardCharsets.UTF_8));

        boolean[] closed = new boolean[1];
        LineReader reader = new LineReader(new ByteArrayInputStream("a\n".getBytes(StandardCharsets.US_ASCII)) {
            @Override
            public void close() {
                closed[0] = true;
            }
        }, CharsetConstants.SUPPORTED_CHARSET);
        reader.close();
        // A second close must not throw.
        reader.close();
        assertTrue(closed[0]);
        assertEquals("LineReader is closed", assertThrows(IOException.class, reader::readLine).getMessage());
    }
}
