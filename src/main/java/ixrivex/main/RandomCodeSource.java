package ixrivex.main;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * A helper object that produces byte array representations of random codes.
 */
public final class RandomCodeSource {


    // our source of randomness--re-created on every call
    private Random random;

    /**
     * Prepares a byte array as the representation of a random 6-digit code.
     *
     * @return a byte array representation of a random 6-digit code that can be stored in the record store.
     * @throws IOException if some of the low-level conversions fail
     */
    public final byte[] randomCodeBytes() throws IOException {
        // Each call makes a fresh Random, so no sequence state carries between calls.
        random = new Random();
        byte[] bytes;
        final int TOP = 999999;
        final int BOTTOM = 123456;
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            // random code in the range 123456-999999
            int rand = (random.nextInt()>>>1) % (TOP+1-BOTTOM) + BOTTOM;
            // Stored as a 4-byte big-endian int. UnlockForm reads it back with readInt.
            dos.writeInt(rand);
            bytes = baos.toByteArray();
        } finally {
            if (dos != null) {
                dos.close();
            }
            if (baos != null) {
                baos.close();
            }
        }
        return bytes;
    }

    /**
     * Prepares a byte array as an integer of value zero for storage in the record store.
     *
     * @return a byte array representation of the integer of value zero that can be stored in the record store.
     * @throws IOException if some of the low-level conversions fail
     */
    public static byte[] zeroIntBytes() throws IOException {

        // Four zero bytes, written to record 2 in a fresh store.
        byte[] bytes;
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeInt(0);
            bytes = baos.toByteArray();
        } finally {
            if (dos != null) {
                dos.close();
            }
            if (baos != null) {
                baos.close();
            }
        }
        return bytes;
    }
}
