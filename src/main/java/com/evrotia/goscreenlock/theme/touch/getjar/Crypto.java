/*
 * Encodes and decodes strings by XOR-ing their UTF-8 bytes with key bytes and passing the result
 * through StringCodec. Both directions use the same XOR step, so decryptString reverses
 * encryptString when given the same key. Any exception, including a null input or key, is printed
 * and the method returns null.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

/**
 * Simple XOR encryption of strings.
 */
public final class Crypto {
	/**
	 * Makes one full pass over the data per key byte, so the net effect is XOR with all key bytes
	 * combined: for key bytes 0x01 and 0x03, 0x41 becomes 0x40 and then 0x43, the same as 0x41 XOR
	 * 0x02.
	 */
	private static byte[] xorBytes(byte[] srcBytes, byte[] keyBytes) {
		int keyIndex = 0;
		byte[] retBytes = srcBytes;

		while (keyIndex < keyBytes.length) {
			byte keyByte = keyBytes[keyIndex];
			byte[] tempBytes = new byte[retBytes.length];
			for (int i = 0; i < retBytes.length; i++) {
				tempBytes[i] = (byte) (retBytes[i] ^ keyByte);
			}
			retBytes = tempBytes;
			keyIndex++;
		}

		return retBytes;
	}

	public static String encryptString(String input, String key) {
		String result = null;
		try {
			byte[] inBytes = input.getBytes("utf-8");
			byte[] keyBytes = key.getBytes("utf-8");
			byte[] outBytes = xorBytes(inBytes, keyBytes);
			// The codec step comes after XOR, so decryptString must undo it first before XOR-ing
			// again.
			result = StringCodec.encode(outBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String decryptString(String input, String key) {
		String result = null;
		try {
			byte[] inBytes = StringCodec.decode(input);
			byte[] keyBytes = key.getBytes("utf-8");
			byte[] outBytes = xorBytes(inBytes, keyBytes);
			result = new String(outBytes, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
