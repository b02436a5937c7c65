package com.bellatro.klondikefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import javax.crypto.BadPaddingException;

/** The helpers that sign server requests and saved games, and that encrypt the score token. */
public class TextAndCryptoTest {

    @Test
    public void scoreTokenEncryptionRoundTripsAndRefusesDamagedToken() throws Exception {
        String hex = CryptoUtil.encryptString("12345|678|Player");
        assertEquals("12345|678|Player", CryptoUtil.decryptHexString(hex));
        String damaged = hex.substring(0, hex.length() - 2) + (hex.endsWith("00") ? "11" : "00");
        assertThrows(BadPaddingException.class, () -> CryptoUtil.decryptHexString(damaged));
    }

    @Test
    public void requestSignatureIsLowercaseSha1Hex() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", StringUtil.sha1Hex("abc"));
        assertEquals("00ff7f80", StringUtil.toHex(new byte[] {0, -1, 127, -128}));
    }

    @Test
    public void thousandsSeparatorsAndTruncation() {
        assertEquals("1,234,567", StringUtil.addThousandsSeparators("1234567"));
        assertEquals("123", StringUtil.addThousandsSeparators("123"));
        assertEquals("abc", StringUtil.truncate(3, "abcde"));
        assertEquals(0, StringUtil.parseIntOrZero("x1"));
    }
}
