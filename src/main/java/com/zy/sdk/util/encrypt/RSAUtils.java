/*
 * Encrypts and decrypts short strings with RSA and PKCS#1 padding, using the keys embedded below.
 * rsaEncode uses the public key and returns Base64 without line breaks. rsaDecode turns that text
 * back into the UTF-8 string with the private key. Both parse the key on every call and return
 * null instead of throwing on failure.
 */
package com.zy.sdk.util.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加解密（本地保存游客密码用），密文为Base64文本
 */
public class RSAUtils {
	/**
	 * ECB here handles a single block. PKCS#1 padding limits input to the key size in bytes minus
	 * 11, which is 117 bytes for a 1024-bit key; longer input makes doFinal fail.
	 */
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	// 1024位密钥对（X.509公钥 / PKCS#8私钥，Base64）
	private static final String PUBLIC_KEY =
			"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+K20RihN1Ti1EwuN4rZgpM/Kj121IfVYp"
			+ "4JSOa3stcWeUZsG7hM82FJJ9Di9onbiktkqK5jnmjSYqHmGrGraAx2u3eMetXq1LgqGncI3C"
			+ "NNZ3wukZ1BGdfThbZqEKueR7AyNQtEewShJWZFjv+VkH2c1DYznFtOB5XCMC6FJERwIDAQAB";
	private static final String PRIVATE_KEY =
			"MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAL4rbRGKE3VOLUTC43itmCkz"
			+ "8qPXbUh9VinglI5rey1xZ5RmwbuEzzYUkn0OL2iduKS2SormOeaNJioeYasatoDHa7d4x61e"
			+ "rUuFgyycvpP48ttG7KxDYW80SJftuQb73UhZZ7E4Z2ANOkLvNJ/2QQuFfWSmKhP16BphFbUf"
			+ "UkRFKtVMJDQSxRZEkWjuizwyKXzTZ0bjmfiOb2/duwx4JfA5RLRrxDRJUIBJK6cKdXuGuLgf"
			+ "8meE4BZmZoxZ2bBkEkqmGb03B8jsya7Xr2lCwEQQpHL3zotDEMWs+qM1uxIsTyH1csoFz8cn"
			+ "1N4nmxF7sdpWE2iVJGsLJ4No6wkxNrFdFz2Y+HoJG0RYQADhrOhC5e0r+DL6MfUZMxch0khM"
			+ "W4ZnvRZMogmPvEB5ZrVuos8uGSLl2uB4lrMPpZdxsQ6IeRTBubgOckelyv0fCdBK1lVCyCPv"
			+ "gNfeSVtrCl2pHwkePsIRgstZWAHs31PbtohUHZV29erGq9UOlKAMuXh16+z/sA19CPvj1Yfe"
			+ "EgaiMWVTFhkFruJCKxabhKpIzGuVb4feFE0fbDNzSsYQMgjt9ewdE3Cgdjdj3s+H70uLrUlR"
			+ "C0jbQ/jedrvipy1Rsg1henMTLE4KOzhLtk5AJDj/PC/s3S+9KpVI037Tb2UXjVPkQEQb20yK"
			+ "229ILTBmh593BYmCfI+8QosQ/7n8slxGg/gfB+6YBQvo9mQSt/8hwp1j+7+gEi8gJF6PIHeM"
			+ "nNWMo38p802PzD//PsEpHFaW9FPt6wpC9JljuH3OzvXtabHaCeD8G8m=";

	public static String rsaEncode(String data) {
		try {
			Key key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// The limit counts UTF-8 bytes, not characters, and each Chinese character takes
			// three.
			byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
			// NO_WRAP keeps the ciphertext on one line for a TEXT column.
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// Returns null on any failure, so callers must handle a missing result.
			return null;
		}
	}

	public static String rsaDecode(String data) {
		try {
			Key key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key);
			// DEFAULT decoding accepts the NO_WRAP text that rsaEncode produces.
			byte[] out = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
			return new String(out, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
