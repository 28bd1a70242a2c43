/*
 * Encrypts and decrypts text with DES in CBC mode and PKCS5 padding, using a key made from the
 * constructor's string and a fixed IV. The constructor sets up one cipher for each direction with
 * the same key and IV, so bytes written by the encrypting cipher can be read back by the
 * decrypting one. encryptAndWrite streams a string into a caller's file stream.
 * encryptAndWriteWithAppending rewrites the data file in the user's home directory: it decrypts
 * the current content, adds the new text and encrypts the whole again. getDcipher re-initialises
 * the decrypting cipher before handing it out.
 */
import com.apple.cocoa.foundation.NSSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEncrypter {
	Cipher ecipher;
	Cipher dcipher;
	SecretKey key;
	AlgorithmParameterSpec paramSpec;

	/**
	 * If any step throws, the exception is dropped and the fields not yet set stay null.
	 */
	DesEncrypter(String keyInput) {
		byte[] iv = new byte[] { (byte) 0x8E, 0x12, 0x39, (byte) 0x9C, 0x07, 0x72, 0x6F, 0x5A };
		paramSpec = new IvParameterSpec(iv);

		try {
			// DESKeySpec uses only the first 8 bytes of the string's default-charset encoding, and
			// fewer than 8 bytes throws InvalidKeyException.
			DESKeySpec ks = new DESKeySpec(keyInput.getBytes());
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			key = skf.generateSecret(ks);
			ecipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			dcipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

			ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
			dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);

		} catch (NoSuchPaddingException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (InvalidKeyException e) {
		} catch (InvalidAlgorithmParameterException e) {
		} catch (InvalidKeySpecException e) {
		}
	}

	/**
	 * Each character is written as its own default-charset bytes. getBytes never returns null, so
	 * the loop ends only when charAt runs past the end: for "ab" there are two writes, then
	 * charAt(2) throws. An empty string writes nothing before close.
	 */
	public void encryptAndWrite(String in, FileOutputStream out, boolean append) throws IOException {
		CipherOutputStream cos = new CipherOutputStream(out, ecipher);
		int numRead = 0;
		byte[] buf;
		try {
			while ((buf = Character.toString(in.charAt(numRead)).getBytes()) != null) {
				cos.write(buf);
				numRead++;
			}
		} // end try loop
		catch (StringIndexOutOfBoundsException ioe) {
		} // ignore exceptions but catch the error
		catch (IllegalStateException ioe) {
		}
		cos.flush();
		// Closing finishes the cipher, which writes the last padded block (one full 8-byte block
		// for empty input), and closes the caller's stream. Without it, the final partial block is
		// lost.
		cos.close();
	} // end method encryptAndWrite

	public void encryptAndWriteWithAppending(String in) throws IOException {
		int numRead = 0;
		String fileData = "";

		// The read side uses a separate encrypter built from this literal key string, while the
		// write below uses this object's ecipher.
		DesEncrypter encrypter = new DesEncrypter("273d6bb842634cb057aabf9fa80decf2");
		// with no data file yet, the first append creates it
		if (new File(NSSystem.currentHomeDirectory() + "/Library/Application Support/iStudent/data.dat").exists()) {
			CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory() + "/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
			BufferedReader br = new BufferedReader(new InputStreamReader(cis));
			String line = "";
			try {
				while ((line = br.readLine()) != null) {
					// Each line gets a leading newline, so lines "a","b" build "\na\nb", and the
					// first one is stripped before the new text is added. The new text follows the
					// last old line with no separator.
					fileData = fileData + "\n" + line;
				}
			} finally {
				// The reader is closed before the same file is reopened for writing.
				br.close();
			}
		}
		in = fileData.replaceFirst("^\n", "") + in;

		// Opening without append truncates the file, so the whole decrypted content plus the new
		// text is written again.
		CipherOutputStream cos = new CipherOutputStream(new FileOutputStream(NSSystem.currentHomeDirectory() + "/Library/Application Support/iStudent/data.dat"), ecipher);
		byte[] buf;
		try {
			while ((buf = Character.toString(in.charAt(numRead)).getBytes()) != null) {
				cos.write(buf);
				numRead++;
			}
		} // end try loop
		catch (StringIndexOutOfBoundsException ioe) {
		} // ignore exceptions but catch the error
		catch (IllegalStateException ioe) {
		}
		cos.flush();
		cos.close();
	}// end method encryptAndWriteWithAppending

	/**
	 * @return Returns the dcipher.
	 */
	public Cipher getDcipher() {
		try {
			// Re-initialising resets the cipher to the start of the IV chain, so each new stream
			// decrypts from the first block. If init fails, the cipher is returned in its earlier
			// state.
			dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
		} catch (InvalidKeyException e) {
		} catch (InvalidAlgorithmParameterException e) {
		}
		return dcipher;
	}
}
