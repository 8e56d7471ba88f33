/*
 * Reads text from the classpath or from a file path, writes text to a file as UTF-8, and builds an
 * image resize URL. Read and write failures are logged and swallowed, so callers get an empty
 * string, or nothing, instead of an exception.
 */
package io.gitee.dongjeremy.common.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.FileCopyUtils;

/**
 * 文件操作工具类
 */
public class FileUtils {
    private static final Logger log = LoggerFactory.getLogger(FileUtils.class);

    public static String readResourceToString (String fileName) {
        String content = "";
        // A slash is put in front of the given name. Any failure leaves the empty content set
        // above as the result.
        ClassPathResource cpr = new ClassPathResource("/" + fileName);
        try {
            byte[] bData = FileCopyUtils.copyToByteArray(cpr.getInputStream());
            content = new String(bData, StandardCharsets.UTF_8);
        } catch (FileNotFoundException efn) {
            log.warn("File not found. {}", fileName);
        } catch (IOException e) {
            log.error("Error reading file {}", fileName);
        }
        return content;
    }

    public static String readResourceToString (String fileName, final Charset charset) {
        try {
            // This overload reads fileName as a file system path rather than a classpath resource,
            // decoding it with the caller's charset. A read failure yields an empty string.
            return org.apache.commons.io.FileUtils.readFileToString(new File(fileName), charset);
        } catch (IOException e) {
            log.error("Error reading file {}", fileName);
            return "";
        }
    }

    public static void writeStringToFile (String fileName, String data) {
        try {
            // The text is always written as UTF-8. Failures are only logged, so the caller cannot
            // tell whether the file was written.
            org.apache.commons.io.FileUtils.writeStringToFile(new File(fileName), data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            log.error("Error writing file {}", fileName);
        }
    }

    /**
     * 生成展示时侯的url
     *
     * @param url    无参数的url
     * @param width  宽
     * @param height 高
     * @return 带缩放参数的url
     */
    public static String getUrl(String url, Integer width, Integer height) {
        // For example, url a.png with width 100 and height 50 gives
        // a.png?x-oss-process=image/resize,w_100,h_50,m_fixed. A null width or height appears as
        // the text null.
        return url + "?x-oss-process=image/resize,w_" + width + ",h_" + height + ",m_fixed";
    }
}
