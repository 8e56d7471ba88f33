/*
 * Tests FileUtils reading classpath resources and files, writing files, and building a resized
 * image URL.
 */
package io.gitee.dongjeremy.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

    @Test
    void readsResourcesAndFiles(@TempDir Path dir) {
        assertTrue(FileUtils.readResourceToString("script/limit.lua").contains("redis.call('incr', KEYS[1])"));
        // A missing resource reads as an empty string rather than throwing.
        assertEquals("", FileUtils.readResourceToString("missing.txt"));

        String file = dir.resolve("a/b.txt").toString();
        // The parent folder a does not exist yet, so this write creates it.
        FileUtils.writeStringToFile(file, "你好");
        assertEquals("你好", FileUtils.readResourceToString(file, StandardCharsets.UTF_8));
        // A missing file also reads as empty.
        assertEquals("", FileUtils.readResourceToString(dir.resolve("none.txt").toString(), StandardCharsets.UTF_8));

        assertEquals("a.jpg?x-oss-process=image/resize,w_100,h_50,m_fixed", FileUtils.getUrl("a.jpg", 100, 50));
    }
}
