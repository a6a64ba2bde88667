package com.alrerix.uc.config;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the APK Signing Block, where a channel build keeps its channel JSON as one ID-value
 * section (SectionReader).
 */
final class FileUtils {
    private static final int END_OF_CENTRAL_DIRECTORY = 0x06054b50;
    private static final long MAGIC_LOW = 0x20676953204b5041L;  // "APK Sig "
    private static final long MAGIC_HIGH = 0x3234206b636f6c42L; // "Block 42"

    private FileUtils() {
    }

    private static ByteBuffer read(FileChannel channel, long position, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        channel.read(buffer, position);
        buffer.flip();
        return buffer;
    }

    /**
     * The signing block's ID-value pairs and the block's offset in the file.
     */
    static Pair<ByteBuffer, Long> mapChannel(FileChannel channel) throws IOException, SectionReadException {
        // The end-of-central-directory record is the last 22 bytes, or fewer than 65535 + 22
        // before the end when the archive has a comment.
        int tail = (int) Math.min(channel.size(), 0xffff + 22);
        ByteBuffer end = read(channel, channel.size() - tail, tail);
        int record = -1;
        for (int i = tail - 22; i >= 0 && record < 0; i--) {
            if (end.getInt(i) == END_OF_CENTRAL_DIRECTORY) {
                record = i;
            }
        }
        if (record < 0) {
            throw new SectionReadException("Not a zip archive");
        }
        long centralDirectory = end.getInt(record + 16) & 0xffffffffL;
        if (centralDirectory < 32) {
            throw new SectionReadException("No APK Signing Block");
        }
        ByteBuffer footer = read(channel, centralDirectory - 24, 24);
        if (footer.getLong(8) != MAGIC_LOW || footer.getLong(16) != MAGIC_HIGH) {
            throw new SectionReadException("No APK Signing Block");
        }
        long size = footer.getLong(0);
        long start = centralDirectory - size - 8;
        if (size < 24 || size > Integer.MAX_VALUE - 8 || start < 0) {
            throw new SectionReadException("Bad APK Signing Block size " + size);
        }
        ByteBuffer block = read(channel, start, (int) size + 8);
        if (block.getLong(0) != size) {
            throw new SectionReadException("APK Signing Block sizes differ");
        }
        block.position(8);
        block.limit(block.capacity() - 24);
        return Pair.of(block.slice().order(ByteOrder.LITTLE_ENDIAN), start);
    }

    /**
     * The sections of the block's pairs (each a length, an ID and the value), by ID.
     */
    static Map<Integer, ByteBuffer> parseSections(ByteBuffer pairs) throws SectionReadException {
        Map<Integer, ByteBuffer> sections = new LinkedHashMap<>();
        while (pairs.hasRemaining()) {
            if (pairs.remaining() < 8) {
                throw new SectionReadException("Truncated ID-value pair");
            }
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                throw new SectionReadException("Bad ID-value pair length " + length);
            }
            int id = pairs.getInt();
            ByteBuffer value = pairs.slice();
            value.limit((int) length - 4);
            sections.put(id, value);
            pairs.position(pairs.position() + (int) length - 4);
        }
        return sections;
    }
}
