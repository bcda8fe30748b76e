/*
 * At class initialization, a static block calls HexDecryptUtils.decrypt and
 * Base64DecryptUtils.decrypt in a fixed textual order. Each call gets a fresh empty byte array and
 * an int. Only the Base64 call with 72 is stored, in decryptedValue, and every other return value
 * is dropped. Nothing runs until the first active use of the class, such as reading
 * decryptedValue, which triggers the static block once per class loader.
 */
package app.strings.decrypt;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DecryptedStrings {
    /**
     * The field is public, static and not final, so any code may overwrite it. It stays null until
     * class initialization reaches the assignment below. Reading it from outside first forces the
     * whole static block to run, so the caller sees the stored result.
     */
    public static String decryptedValue;

    // Runs the string decryptor over the table; only one result is kept.
    static {
        // This call runs before the assignment below, so its result is discarded. If it throws,
        // class initialization fails with ExceptionInInitializerError, and later uses of the class
        // get NoClassDefFoundError.
        HexDecryptUtils.decrypt(new byte[]{}, 180);

        // This is the only result that is kept. The int passed here is 72, and it goes to
        // Base64DecryptUtils. The call at 214 also passes 72, but to HexDecryptUtils, so it is a
        // different call.
        decryptedValue = Base64DecryptUtils.decrypt(new byte[]{}, 72);

        HexDecryptUtils.decrypt(new byte[]{}, 179);

        HexDecryptUtils.decrypt(new byte[]{}, 8);

        HexDecryptUtils.decrypt(new byte[]{}, 131);

        HexDecryptUtils.decrypt(new byte[]{}, 84);

        // This is the first Base64 call after the stored one. Like every call from here to the
        // end, its return value is computed and dropped.
        Base64DecryptUtils.decrypt(new byte[]{}, 137);

        HexDecryptUtils.decrypt(new byte[]{}, 171);

        HexDecryptUtils.decrypt(new byte[]{}, 83);

        HexDecryptUtils.decrypt(new byte[]{}, 169);

        HexDecryptUtils.decrypt(new byte[]{}, 221);

        HexDecryptUtils.decrypt(new byte[]{}, 134);

        HexDecryptUtils.decrypt(new byte[]{}, 32);

        Base64DecryptUtils.decrypt(new byte[]{}, 88);

        HexDecryptUtils.decrypt(new byte[]{}, 202);

        Base64DecryptUtils.decrypt(new byte[]{}, 116);

        Base64DecryptUtils.decrypt(new byte[]{}, 254);

        // This repeats the Hex call with 171 from 26. Both calls run, each with its own new empty
        // array.
        HexDecryptUtils.decrypt(new byte[]{}, 171);

        Base64DecryptUtils.decrypt(new byte[]{}, 103);

        Base64DecryptUtils.decrypt(new byte[]{}, 75);

        HexDecryptUtils.decrypt(new byte[]{}, 241);

        Base64DecryptUtils.decrypt(new byte[]{}, 108);

        HexDecryptUtils.decrypt(new byte[]{}, 17);

        Base64DecryptUtils.decrypt(new byte[]{}, 217);

        HexDecryptUtils.decrypt(new byte[]{}, 111);

        HexDecryptUtils.decrypt(new byte[]{}, 188);

        HexDecryptUtils.decrypt(new byte[]{}, 243);

        HexDecryptUtils.decrypt(new byte[]{}, 35);

        // This Base64 call with 84 differs from the Hex call with 84 at 22. The same Base64 pair
        // is repeated at 204.
        Base64DecryptUtils.decrypt(new byte[]{}, 84);

        Base64DecryptUtils.decrypt(new byte[]{}, 220);

        HexDecryptUtils.decrypt(new byte[]{}, 124);

        HexDecryptUtils.decrypt(new byte[]{}, 181);

        HexDecryptUtils.decrypt(new byte[]{}, 4);

        Base64DecryptUtils.decrypt(new byte[]{}, 184);

        Base64DecryptUtils.decrypt(new byte[]{}, 28);

        Base64DecryptUtils.decrypt(new byte[]{}, 244);

        HexDecryptUtils.decrypt(new byte[]{}, 111);

        Base64DecryptUtils.decrypt(new byte[]{}, 104);

        Base64DecryptUtils.decrypt(new byte[]{}, 5);

        Base64DecryptUtils.decrypt(new byte[]{}, 191);

        HexDecryptUtils.decrypt(new byte[]{}, 161);

        // This call and the next are identical Hex calls with 244. Both run, one after the other.
        HexDecryptUtils.decrypt(new byte[]{}, 244);

        HexDecryptUtils.decrypt(new byte[]{}, 244);

        HexDecryptUtils.decrypt(new byte[]{}, 85);

        Base64DecryptUtils.decrypt(new byte[]{}, 50);

        HexDecryptUtils.decrypt(new byte[]{}, 138);

        Base64DecryptUtils.decrypt(new byte[]{}, 216);

        HexDecryptUtils.decrypt(new byte[]{}, 176);

        Base64DecryptUtils.decrypt(new byte[]{}, 143);

        HexDecryptUtils.decrypt(new byte[]{}, 60);

        Base64DecryptUtils.decrypt(new byte[]{}, 243);

        HexDecryptUtils.decrypt(new byte[]{}, 174);

        Base64DecryptUtils.decrypt(new byte[]{}, 19);

        Base64DecryptUtils.decrypt(new byte[]{}, 184);

        HexDecryptUtils.decrypt(new byte[]{}, 199);

        HexDecryptUtils.decrypt(new byte[]{}, 239);

        HexDecryptUtils.decrypt(new byte[]{}, 215);

        Base64DecryptUtils.decrypt(new byte[]{}, 255);

        HexDecryptUtils.decrypt(new byte[]{}, 91);

        Base64DecryptUtils.decrypt(new byte[]{}, 129);

        HexDecryptUtils.decrypt(new byte[]{}, 202);

        HexDecryptUtils.decrypt(new byte[]{}, 40);

        Base64DecryptUtils.decrypt(new byte[]{}, 64);

        HexDecryptUtils.decrypt(new byte[]{}, 19);

        Base64DecryptUtils.decrypt(new byte[]{}, 158);

        HexDecryptUtils.decrypt(new byte[]{}, 213);

        Base64DecryptUtils.decrypt(new byte[]{}, 106);

        Base64DecryptUtils.decrypt(new byte[]{}, 127);

        HexDecryptUtils.decrypt(new byte[]{}, 124);

        // The ints passed through the block range from 1 to 255 across both utilities, and the
        // same int can appear with either utility.
        Base64DecryptUtils.decrypt(new byte[]{}, 1);

        HexDecryptUtils.decrypt(new byte[]{}, 252);

        Base64DecryptUtils.decrypt(new byte[]{}, 105);

        HexDecryptUtils.decrypt(new byte[]{}, 233);

        Base64DecryptUtils.decrypt(new byte[]{}, 51);

        HexDecryptUtils.decrypt(new byte[]{}, 234);

        Base64DecryptUtils.decrypt(new byte[]{}, 169);

        Base64DecryptUtils.decrypt(new byte[]{}, 131);

        HexDecryptUtils.decrypt(new byte[]{}, 136);

        Base64DecryptUtils.decrypt(new byte[]{}, 39);

        HexDecryptUtils.decrypt(new byte[]{}, 246);

        HexDecryptUtils.decrypt(new byte[]{}, 15);

        Base64DecryptUtils.decrypt(new byte[]{}, 255);

        Base64DecryptUtils.decrypt(new byte[]{}, 18);

        HexDecryptUtils.decrypt(new byte[]{}, 22);

        HexDecryptUtils.decrypt(new byte[]{}, 206);

        Base64DecryptUtils.decrypt(new byte[]{}, 243);

        HexDecryptUtils.decrypt(new byte[]{}, 179);

        HexDecryptUtils.decrypt(new byte[]{}, 250);

        Base64DecryptUtils.decrypt(new byte[]{}, 12);

        HexDecryptUtils.decrypt(new byte[]{}, 116);

        HexDecryptUtils.decrypt(new byte[]{}, 196);

        Base64DecryptUtils.decrypt(new byte[]{}, 31);

        HexDecryptUtils.decrypt(new byte[]{}, 53);

        HexDecryptUtils.decrypt(new byte[]{}, 101);

        Base64DecryptUtils.decrypt(new byte[]{}, 114);

        Base64DecryptUtils.decrypt(new byte[]{}, 163);

        Base64DecryptUtils.decrypt(new byte[]{}, 84);

        Base64DecryptUtils.decrypt(new byte[]{}, 131);

        HexDecryptUtils.decrypt(new byte[]{}, 89);

        Base64DecryptUtils.decrypt(new byte[]{}, 45);

        HexDecryptUtils.decrypt(new byte[]{}, 39);

        // This Hex call takes 72, the same int as the stored Base64 call at 14. Its result is
        // still discarded.
        HexDecryptUtils.decrypt(new byte[]{}, 72);

        Base64DecryptUtils.decrypt(new byte[]{}, 23);

        HexDecryptUtils.decrypt(new byte[]{}, 225);

        Base64DecryptUtils.decrypt(new byte[]{}, 4);

        HexDecryptUtils.decrypt(new byte[]{}, 19);

        HexDecryptUtils.decrypt(new byte[]{}, 118);

        Base64DecryptUtils.decrypt(new byte[]{}, 49);

        Base64DecryptUtils.decrypt(new byte[]{}, 137);

        Base64DecryptUtils.decrypt(new byte[]{}, 201);

        Base64DecryptUtils.decrypt(new byte[]{}, 88);

        Base64DecryptUtils.decrypt(new byte[]{}, 101);

        Base64DecryptUtils.decrypt(new byte[]{}, 181);

        Base64DecryptUtils.decrypt(new byte[]{}, 122);

        Base64DecryptUtils.decrypt(new byte[]{}, 76);

        HexDecryptUtils.decrypt(new byte[]{}, 78);

        HexDecryptUtils.decrypt(new byte[]{}, 203);

        Base64DecryptUtils.decrypt(new byte[]{}, 17);

        Base64DecryptUtils.decrypt(new byte[]{}, 42);

        Base64DecryptUtils.decrypt(new byte[]{}, 197);

        // The class counts as initialized only after this last call returns. Until then, other
        // threads touching the class block on the JVM's initialization lock.
        HexDecryptUtils.decrypt(new byte[]{}, 21);

    }
}
