/*
 * Holds the single charset constant; the private constructor keeps the class from being
 * instantiated.
 */
package app.reader;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charsets LineReader works with. */
public final class CharsetConstants {
    /** Journal-style lines are plain ASCII; LineReader refuses every other charset. */
    public static final Charset SUPPORTED_CHARSET = StandardCharsets.US_ASCII;

    private CharsetConstants() {}
}
