/*
 * Checks the phone, password and ID-card validators against values they must accept and refuse,
 * and pins PasswordEncoder to a fixed digest.
 */
package com.altevia.starcredit.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InputValidatorTest {

    @Test
    public void theAppsOwnChecksRefuseWhatTheyShould() {
        assertTrue(InputValidator.isValidPhone("13912345678"));
        // These cover null, empty, a wrong second digit, 10 and 12 digits, and a letter.
        for (String phone : new String[]{null, "", "12912345678", "1391234567", "139123456789", "1391234567a"}) {
            assertFalse(phone, InputValidator.isValidPhone(phone));
        }
        assertTrue(InputValidator.isValidPassword("abc123") && InputValidator.isValidPassword("a234567890123456"));
        // Lengths of 6 and 16 pass, while 5 and 17 fail, as do a space and an underscore.
        for (String password : new String[]{null, "abc12", "a2345678901234567", "abc 1234", "abc_1234"}) {
            assertFalse(password, InputValidator.isValidPassword(password));
        }
        assertTrue(InputValidator.isValidIdCard("11010519491231002X") && InputValidator.isValidIdCard("11010519491231002x"));
        // These cover a wrong final check character, the non-existent date 0230, and the year
        // 1899.
        for (String id : new String[]{null, "110105194912310021", "110105194902300020", "110105189912310023"}) {
            assertFalse(id, InputValidator.isValidIdCard(id));
        }
        // The expected value is the lowercase hex MD5 digest of "123456".
        assertEquals("e14fcd72fc01736928c70c08a0328de5", PasswordEncoder.encode("123456"));
    }
}
