/*
 * Turns audio items and byte streams into lower-case hex SHA-1 strings. computeSha1 joins an
 * item's content fields into one length-prefixed text and hashes its UTF-8 bytes. newSha1 and
 * toHex are also used on their own, for example by the recorder's streaming digest.
 */
package net.ralvaza.yinxun.b;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.ralvaza.yinxun.a.AudioItem;

/** SHA-1 helpers: an item's digest over its content fields (not its link or id) is its link. */
public class AudioDigest {

    public static String computeSha1(AudioItem audio) {
        // The field order is part of the hash, so reordering, adding or removing a field changes
        // every digest computed from now on. A null field is written as an empty string, and boxed
        // numbers go in through toString.
        Object[] fields = {audio.getTitle(), audio.getDescription(), audio.getDetailLink(),
                audio.getTimestamp(), audio.getDuration(), audio.getAudioSha1(), audio.getImageSha1()};
        StringBuilder text = new StringBuilder();
        for (Object field : fields) {
            String s = field == null ? "" : field.toString();
            // Length prefix and separator keep neighbouring fields from running together.
            text.append(s.length()).append(':').append(s).append('\n');
        }
        return toHex(newSha1().digest(text.toString().getBytes(StandardCharsets.UTF_8)));
    }

    public static MessageDigest newSha1() {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so the checked exception is rethrown
            // unchecked instead of being passed on to each caller.
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex. */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives exactly two digits, high nibble first. For example, 0x0A gives "0a".
            // The 0xf mask stops a negative byte from sign-extending, so -1 gives "ff".
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
