// An MP4 (ISO base media) file reduced to the boxes that give its length, its track kind and its frame
// size, with no samples: the API server replacement serves its seeded videos so and the device's recorder
// (src/test DeviceMedia) writes its recordings so. read() takes these, and the length of any real MP4.
package apiserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class Mp4 {
    /** Length in ms; frame size, 0 for sound only. */
    public long durationMs = -1;
    public int width, height;
    private int trackWidth, trackHeight;

    /** A file of that length: a video track of that frame size, or sound only when width is 0. */
    public static byte[] make(long durationMs, int width, int height) {
        byte[] ftyp = box("ftyp", s -> {
            s.writeBytes("isom");
            s.writeInt(0x200);
            s.writeBytes("isommp41");
        });
        byte[] mvhd = box("mvhd", s -> {
            s.write(new byte[12]); // version, flags, creation and modification times
            s.writeInt(1000);
            s.writeInt((int) durationMs);
            s.writeInt(0x10000);
            s.writeShort(0x100);
            s.write(new byte[10]);
            matrix(s);
            s.write(new byte[24]);
            s.writeInt(2);
        });
        byte[] tkhd = box("tkhd", s -> {
            s.writeInt(3); // version 0, enabled in movie
            s.write(new byte[8]);
            s.writeInt(1);
            s.writeInt(0);
            s.writeInt((int) durationMs);
            s.write(new byte[12]); // reserved, layer, alternate group
            s.writeShort(width == 0 ? 0x100 : 0);
            s.writeShort(0);
            matrix(s);
            s.writeInt(width << 16);
            s.writeInt(height << 16);
        });
        byte[] hdlr = box("hdlr", s -> {
            s.write(new byte[8]);
            s.writeBytes(width == 0 ? "soun" : "vide");
            s.write(new byte[13]);
        });
        byte[] trak = box("trak", s -> {
            s.write(tkhd);
            s.write(box("mdia", m -> m.write(hdlr)));
        });
        byte[] moov = box("moov", s -> {
            s.write(mvhd);
            s.write(trak);
        });
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ftyp, 0, ftyp.length);
        out.write(moov, 0, moov.length);
        return out.toByteArray();
    }

    /** The length and the video frame size of an MP4 stream, or null when it holds no movie header. */
    public static Mp4 read(InputStream in) throws IOException {
        Mp4 m = new Mp4();
        m.boxes(new DataInputStream(in), Long.MAX_VALUE);
        return m.durationMs < 0 ? null : m;
    }

    private void boxes(DataInputStream in, long length) throws IOException {
        while (length >= 8) {
            long size;
            try {
                size = in.readInt() & 0xffffffffL;
            } catch (EOFException e) {
                return;
            }
            byte[] type = new byte[4];
            in.readFully(type);
            long body = size == 1 ? in.readLong() - 16 : size == 0 ? length - 8 : size - 8;
            length -= body + (size == 1 ? 16 : 8);
            switch (new String(type, "ISO-8859-1")) {
                case "moov":
                case "trak":
                case "mdia":
                    boxes(in, body);
                    continue;
                case "mvhd": {
                    boolean v1 = in.readInt() >>> 24 == 1;
                    skip(in, v1 ? 16 : 8);
                    long scale = in.readInt() & 0xffffffffL;
                    long duration = v1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    durationMs = scale == 0 ? 0 : duration * 1000 / scale;
                    body -= v1 ? 32 : 20;
                    break;
                }
                case "tkhd": {
                    boolean v1 = in.readInt() >>> 24 == 1;
                    skip(in, (v1 ? 32 : 20) + 52);
                    trackWidth = in.readInt() >>> 16;
                    trackHeight = in.readInt() >>> 16;
                    body -= (v1 ? 36 : 24) + 60;
                    break;
                }
                case "hdlr": {
                    skip(in, 8);
                    byte[] handler = new byte[4];
                    in.readFully(handler);
                    if ("vide".equals(new String(handler, "ISO-8859-1"))) {
                        width = trackWidth;
                        height = trackHeight;
                    }
                    body -= 12;
                    break;
                }
                default:
            }
            skip(in, body);
        }
    }

    private static void skip(DataInputStream in, long n) throws IOException {
        while (n > 0) {
            long k = in.skip(n);
            if (k <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                k = 1;
            }
            n -= k;
        }
    }

    private interface Body {
        void write(DataOutputStream s) throws IOException;
    }

    private static byte[] box(String type, Body body) {
        try {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            body.write(new DataOutputStream(content));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream s = new DataOutputStream(out);
            s.writeInt(content.size() + 8);
            s.writeBytes(type);
            content.writeTo(s);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void matrix(DataOutputStream s) throws IOException {
        for (int v : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) {
            s.writeInt(v);
        }
    }
}
