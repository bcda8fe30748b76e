/*
 * Produces a random id string by hashing a fresh random UUID with MD5.
 */
package app.ad.util;

import java.util.UUID;

/**
 * 用于生成独一无二的uuid
 */
public final class UuidUtils {
    public static String generateUuid() {
        return Md5Util.md5(UUID.randomUUID().toString());
    }
}
