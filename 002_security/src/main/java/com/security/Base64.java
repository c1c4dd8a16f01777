/*
 * Converts text to and from Base64 with the 64-character alphabet below. encode turns the
 * charset's bytes into 4 characters per 3-byte group and pads with '=', and decode rebuilds the
 * bytes and turns them back into a string in the given charset. main encodes a sample string and
 * then decodes it, both with UTF-8.
 */
package com.security;

public class Base64 {

//	 编码字符表
	private static String Base64Code = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	/**
	 * Base64 编码
	 * 
	 * @param text 原文
	 * @param charset 字符集
	 * @return 编码结果
	 */
	public static String encode(String text, String charset) throws Exception {

		// code collects up to 24 bits of the current 3-byte group and is reset to 0 after each
		// group is written.
		int code = 0;
		byte[] input = text.getBytes(charset);
		if (input != null && !input.equals("")) {

			// 初始容量为(n-1)/3*64
			StringBuffer binary = new StringBuffer((input.length - 1) / 3 << 6);
			for (int i = 0; i < input.length; i++) {

				// 用code存放合成的24位二进制数
				code |= input[i] << (16 - i % 3 * 8) & 255 << (16 - i % 3 * 8);

				// A group is written after its third byte or at the last byte, so a short final
				// group comes out with zeros in its missing bits; 4 input bytes give 8 characters.
				if (i % 3 == 2 || i == input.length - 1) {

					// 每6位取出对应的编码字符
					binary.append(Base64Code.charAt((code & 0x00fc0000) >>> 18));
					binary.append(Base64Code.charAt((code & 0x0003f000) >>> 12));
					binary.append(Base64Code.charAt((code & 0x00000fc0) >>> 6));
					binary.append(Base64Code.charAt(code & 0x0000003f));
					code = 0;
				}
			}
			// 计算结尾附加字符
			if (input.length % 3 > 0)
				binary.setCharAt(binary.length() - 1, '=');

			if (input.length % 3 == 1)
				binary.setCharAt(binary.length() - 2, '=');

			return binary.toString();
		}

		return "";

	}

	/**
	 * Base64 解码
	 * 
	 * @param base64 密文
	 * @param charset 字符集
	 * @return 原文
	 * @throws Exception
	 */
	public static String decode(String base64, String charset) throws Exception {

		if (base64 == null) {
			return null;
		}

		int len = base64.length();
		if (len % 4 != 0) {

			// 编码基为4
			throw new IllegalArgumentException("Base64 string length must be 4*n");
		}

		if (base64.length() == 0) {
			return "";
		}

		// 每4个字符还原为3个字节
		int nums = base64.length() / 4 * 3;
		int nSrclen = base64.length();

		// Each trailing '=' takes one byte off nums and one character off nSrclen, so 8 characters
		// ending in "==" give nums = 6 - 2 = 4.
		if (base64.charAt(base64.length() - 1) == '=') {
			nums--;
			nSrclen--;
		}

		if (base64.charAt(base64.length() - 2) == '=') {
			nums--;
			nSrclen--;
		}
		byte[] result = new byte[nums];
		char[] srcChars = new char[base64.length()];
		base64.getChars(0, base64.length(), srcChars, 0);

		for (int i = 0, nResult = 0; i < base64.length(); i += 4) {

			byte cx1 = (byte) Base64Code.indexOf(srcChars[i]);
			byte cx2 = (byte) Base64Code.indexOf(srcChars[i + 1]);
			byte cx3 = (byte) Base64Code.indexOf(srcChars[i + 2]);
			byte cx4 = (byte) Base64Code.indexOf(srcChars[i + 3]);

			// indexOf gives -1 for '=', so positions at or past nSrclen are set to 0 before their
			// bits are combined.
			if (i + 2 >= nSrclen) {

				// 填充字符按0处理
				cx3 = 0;
			}
			if (i + 3 >= nSrclen) {

				// 填充字符按0处理
				cx4 = 0;
			}
			result[nResult] = (byte) (((cx1 << 2) & 0xfc) | ((cx2 >> 4) & 0x03));
			// These bounds checks keep the final group from writing the bytes that padding took
			// off nums.
			if (++nResult < nums) {
				result[nResult] = (byte) (((cx2 << 4) & 0xf0) | ((cx3 >> 2) & 0x0f));
			}
			if (++nResult < nums) {
				result[nResult] = (byte) (((cx3 << 6) & 0xc0) | (cx4 & 0x3f));
			}
			nResult++;
		}

		return new String(result, charset);
	}

	public static void main(String[] args) {
		try {
			String encoded = Base64.encode("中国086", "utf-8");
			String decoded = Base64.decode(encoded, "utf-8");
			System.out.println("密文：" + encoded);
			System.out.println("原文：" + decoded);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
