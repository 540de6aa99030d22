/*
 * Converts Serializable objects to strings and back using Java serialization plus a letter
 * encoding in which each byte becomes two characters from 'a' to 'p'. serialize calls encodeBytes,
 * and deserialize calls decodeBytes and then readObject. A null object serializes to "", and a
 * null or empty string deserializes to null.
 */
package com.gallevan.lawcrossing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {

    public static byte[] decodeBytes(String mapAsString) {
        // Expects an even length, taking the high nibble first and then the low one: "bc" decodes
        // to (1 << 4) + 2 = 0x12.
        byte[] bytes = new byte[mapAsString.length() / 2];
        for (int i = 0; i < mapAsString.length(); i += 2) {
            char c = mapAsString.charAt(i);
            bytes[i / 2] = (byte) ((c - 'a') << 4);
            c = mapAsString.charAt(i + 1);
            bytes[i / 2] += (c - 'a');
        }
        return bytes;
    }

    public static Object deserialize(String str) throws IOException,
            ClassNotFoundException {
        if (str == null || str.length() == 0)
            return null;
        ByteArrayInputStream byteArray = new ByteArrayInputStream(decodeBytes(str));
        ObjectInputStream ois = new ObjectInputStream(byteArray);
        return ois.readObject();
    }

    public static String encodeBytes(byte[] bytes) {

        StringBuffer strBuf = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            // The mask after the shift drops sign extension, so a negative byte such as -1 (0xFF)
            // encodes as "pp".
            strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ((int) 'a')));
            strBuf.append((char) (((bytes[i]) & 0xF) + ((int) 'a')));
        }
        return strBuf.toString();
    }

    public static String serialize(Serializable obj) throws IOException {
        if (null == obj) {
            return "";
        }

        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(byteArray);
        oos.writeObject(obj);
        oos.close();
        return encodeBytes(byteArray.toByteArray());
    }
}
