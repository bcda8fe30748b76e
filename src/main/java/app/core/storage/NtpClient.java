/*
 * Asks an NTP server for the time over UDP and keeps the measured clock offset, the corrected time
 * and the monotonic timestamp of the reply. queryServer builds a 48-byte client packet, stamps its
 * transmit time with writeTimestamp, waits for the reply in the same buffer, reads the server
 * timestamps with readTimestamp and readInt32, checks them with validateHeader, then stores the
 * results. The getters return the values from the last successful query, which are zero before one
 * succeeds.
 */
package app.core.storage;

import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class NtpClient {

    public long offset; //时钟偏移量，正确时间和本地时间的差值
    public long localTime; //本地记录计算得到的正确时间
    public long elapsedRealtime; //收到响应时的 SystemClock.elapsedRealtime()


    public long getOffset() {
        return this.offset;
    }

    /**
     * Rejects a reply when the leap indicator is 3 (clock unsynchronized), when the mode is
     * neither server (4) nor broadcast (5), when the stratum is outside 1..15, or when the
     * transmit timestamp is zero.
     */
    public static void validateHeader(byte leap, byte mode, int stratum, long transmitTimestamp) throws NtpException {
        if (leap == 3) {
            throw new NtpException(HexDecryptUtils.decrypt(new byte[]{}, 59));
        } else if (mode != 4) {
            if (mode != 5) {
                throw new NtpException(Base64DecryptUtils.decrypt(new byte[]{}, 117) + ((int) mode));
            }
        }
        if (stratum == 0 || stratum > 15) {
            throw new NtpException(HexDecryptUtils.decrypt(new byte[]{}, 244) + stratum);
        } else if (transmitTimestamp == 0) {
            throw new NtpException(HexDecryptUtils.decrypt(new byte[]{}, 168));
        }
    }

    /**
     * Converts a 64-bit NTP timestamp, 32 seconds bits since 1900 and 32 fraction bits, into Unix
     * milliseconds; seconds 2208988801 with fraction 2147483648 gives 1000 + 500 = 1500 ms, and an
     * all-zero field maps to 0.
     */
    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readInt32(buffer, offset);
        long fraction = readInt32(buffer, offset + 4);
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        return (((fraction * 1000) / 4294967296L) + ((seconds - 2208988800L) * 1000));
    }

    public final void writeTimestamp(byte[] buffer, int offset, long time) {
        if (time == 0) {
            Arrays.fill(buffer, offset, offset + 8, (byte) 0);
            return;
        }
        // Reverses readTimestamp: for 1500 ms, seconds is 1 and fraction is 500 * 2^32 / 1000 =
        // 2147483648, then the 1900-based seconds fill bytes offset..offset+3 big-endian.
        long seconds = time / 1000;
        long fraction = ((time - (1000 * seconds)) * 4294967296L) / 1000;
        int idx2 = offset + 1;
        buffer[offset] = (byte) ((seconds + 2208988800L) >> 24);
        int idx3 = idx2 + 1;
        buffer[idx2] = (byte) ((seconds + 2208988800L) >> 16);
        buffer[idx3] = (byte) ((seconds + 2208988800L) >> 8);
        buffer[idx3 + 1] = (byte) ((seconds + 2208988800L) >> 0);
        int idx4 = idx3 + 2;
        buffer[idx4] = (byte) (fraction >> 24);
        buffer[idx4 + 1] = (byte) (fraction >> 16);
        buffer[idx4 + 2] = (byte) (fraction >> 8);
        double random = Math.random();
        // The low fraction byte is random rather than the computed value.
        buffer[idx4 + 3] = (byte) (255.0d * random);
    }

    /**
     * Reads four bytes big-endian as an unsigned value; each negative byte is turned into
     * 128..255, so 0x83 counts as 131.
     */
    public final long readInt32(byte[] buffer, int offset) {
        return (((long) ((buffer[offset] & 128) == 128 ? (buffer[offset] & Byte.MAX_VALUE) + 128 : buffer[offset])) << 24) + (((long) ((buffer[offset + 1] & 128) == 128 ? (buffer[offset + 1] & Byte.MAX_VALUE) + 128 : buffer[offset + 1])) << 16) + (((long) ((buffer[offset + 2] & 128) == 128 ? (buffer[offset + 2] & Byte.MAX_VALUE) + 128 : buffer[offset + 2])) << 8) + ((long) ((buffer[offset + 3] & 128) == 128 ? (buffer[offset + 3] & Byte.MAX_VALUE) + 128 : buffer[offset + 3]));
    }

    public static class NtpException extends Exception {
        public NtpException(String detailMessage) {
            super(detailMessage);
        }
    }

    public boolean queryServer(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            InetAddress address = InetAddress.getByName(host);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            byte[] buf = new byte[48];
            // Port 123 is the NTP port, and the same buffer is reused for the request and the
            // reply.
            DatagramPacket request = new DatagramPacket(buf, buf.length, address, 123);
            // 27 is 0b00011011: leap 0, version 3, mode 3 (client).
            buf[0] = 27;
            long requestTime = System.currentTimeMillis();
            long requestTime1 = SystemClock.elapsedRealtime();
            writeTimestamp(buf, 40, requestTime);
            socket.send(request);
            DatagramPacket response = new DatagramPacket(buf, buf.length);
            socket.receive(response);
            long rspRime = SystemClock.elapsedRealtime();
            long roundTrip = rspRime - requestTime1;
            // The reply time is the wall-clock send time plus the elapsedRealtime round trip, so a
            // wall-clock change during the exchange does not distort it.
            long responseTime = requestTime + roundTrip;
            byte leap = (byte) ((buf[0] >> 6) & 3);
            byte mode = (byte) (buf[0] & 7);
            int stratum = buf[1] & 255;
            long originTime = readTimestamp(buf, 24);
            long receiveTime = readTimestamp(buf, 32);
            long transmitTime = readTimestamp(buf, 40);
            validateHeader(leap, mode, stratum, transmitTime);
            // The round trip minus the server's hold time (transmit minus receive) is the network
            // delay that gets logged.
            long round = roundTrip - (transmitTime - receiveTime);
            // Standard NTP offset: the average of (server receive − origin) and (server transmit −
            // local reply time).
            long clockOffset = (((receiveTime - originTime) + (transmitTime - responseTime)) / 2);
            Logger.d(DeviceTimeSync.tag, HexDecryptUtils.decrypt(new byte[]{}, 229) + address.toString() + HexDecryptUtils.decrypt(new byte[]{}, 9) + round);
            Logger.d(DeviceTimeSync.tag, Base64DecryptUtils.decrypt(new byte[]{}, 252) + round + Base64DecryptUtils.decrypt(new byte[]{}, 163) + HexDecryptUtils.decrypt(new byte[]{}, 25) + clockOffset + HexDecryptUtils.decrypt(new byte[]{}, 52));
            offset = clockOffset;
            // localTime is the corrected time at elapsedRealtime, so a later corrected time is
            // localTime plus elapsedRealtime() minus the stored value.
            localTime = responseTime + clockOffset;
            elapsedRealtime = rspRime;
            if (socket != null) {
                socket.close();
            }
            return true;
        } catch (Exception e) {
            // Any resolve, timeout, I/O or validation failure logs the host, closes the socket and
            // returns false without touching the stored fields.
            Logger.d(DeviceTimeSync.tag, HexDecryptUtils.decrypt(new byte[]{}, 42) +
                    host + Base64DecryptUtils.decrypt(new byte[]{}, 251) +
                    e.getMessage());
            if (socket != null) {
                socket.close();
            }
            return false;
        } catch (Throwable th) {
            if (socket != null) {
                socket.close();
            }
            throw th;
        }
    }

    public long getElapsedRealtime() {
        return this.elapsedRealtime;
    }

    public long getLocalTime() {
        return this.localTime;
    }
}
