/*
 * Reads one section's bytes from a file by numeric id. readSections opens the file read-only, maps
 * its channel through FileUtils, parses every section into an id-to-buffer map, and then closes
 * the file. readSection picks one id and copies its bytes, and readSectionAsString decodes them as
 * UTF-8. Every failure along the way becomes a null result.
 */
package com.alrerix.uc.config;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class SectionReader {
    private SectionReader() {
    }

    /**
     * @param file   文件
     * @param sectionId 指定读取文件中的sectionid
     * @return Section部分的文本内容
     */
    public static byte[] readSection(File file, int sectionId) {
        // The whole file is opened and every section parsed on each call, even when only one id is
        // wanted.
        Map<Integer, ByteBuffer> block = readSections(file);
        if (block == null) {
            return null;
        }
        ByteBuffer bb = block.get(sectionId);
        return bb == null ? null : toByteArray(bb);
    }

    /**
     * Copies only the bytes between position and limit, shifted by arrayOffset. For example,
     * offset 10, position 0 and limit 5 copy array indices 10 to 14.
     */
    private static byte[] toByteArray(ByteBuffer byteBuffer) {
        byte[] bytes = byteBuffer.array();
        int offset = byteBuffer.arrayOffset();
        int start = byteBuffer.position() + offset;
        int end = byteBuffer.limit() + offset;
        return Arrays.copyOfRange(bytes, start, end);
    }

    /**
     * 读取sections产生的所有id的ByteBuffer
     * @param file
     * @return
     */
    private static Map<Integer, ByteBuffer> readSections(File file) {
        FileChannel fileChannel = null;
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            fileChannel = randomAccessFile.getChannel();
            Pair<ByteBuffer, Long> result = FileUtils.mapChannel(fileChannel);
            return FileUtils.parseSections(result.getFirst());
        } catch (IOException e) {
        } catch (SectionReadException e) {
        } finally {
            // The channel is closed before the file, and close errors are ignored so they do not
            // replace the result.
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }


    /**
     * 读取指定sectionid
     * @param file
     * @param sectionId
     * @return
     */
    public static String readSectionAsString(File file, int sectionId) {
        byte[] bytes = readSection(file, sectionId);
        String value = null;
        if (bytes != null) {
            try {
                // UTF-8 is available on every Java platform, so this catch only satisfies the
                // checked exception.
                value = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}
