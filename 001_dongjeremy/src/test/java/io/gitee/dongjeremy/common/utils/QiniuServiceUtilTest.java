/*
 * Tests QiniuServiceUtil against a local HTTP stub. It covers uploads by bytes, file and path, the
 * overwrite rule, listing by prefix, delimiter and paging, domain lookup, public and signed
 * download URLs, and deletion. Every key sits under a fresh random prefix, so the listings ignore
 * keys left by other runs.
 */
package io.gitee.dongjeremy.common.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qiniu.common.QiniuException;
import com.qiniu.storage.BucketManager;
import com.qiniu.storage.Configuration;
import com.qiniu.storage.Region;
import com.qiniu.storage.UploadManager;
import com.qiniu.storage.model.FileInfo;
import com.qiniu.storage.model.FileListing;
import com.qiniu.util.Auth;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs against stubs/QiniuStub.java, started as the README says.
 */
class QiniuServiceUtilTest {

    private static final String HOST = "127.0.0.1:9100";
    private static final String PUBLIC = "public-bucket";
    private static final String PRIVATE = "private-bucket";

    private final Auth auth = Auth.create("test-ak", "test-sk");
    private final Configuration cfg = configuration();
    private final UploadManager uploadManager = new UploadManager(cfg);
    private final BucketManager bucketManager = new BucketManager(auth, cfg);
    private final String prefix = "test/" + UUID.randomUUID() + "/";

    private static Configuration configuration() {
        // Every service host of the region points at the stub, so no request leaves the loopback
        // address.
        Configuration cfg = new Configuration(new Region.Builder().srcUpHost(HOST).accUpHost(HOST).rsHost(HOST)
                .rsfHost(HOST).apiHost(HOST).iovipHost(HOST).ucHost(HOST).build());
        cfg.useHttpsDomains = false;
        return cfg;
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * The keys of a listing, in the order the server returned them.
     */
    private List<String> keys(FileListing listing) {
        return Arrays.stream(listing.items).map(item -> item.key).toList();
    }

    @Test
    void uploadListAndDelete(@TempDir Path dir) throws IOException {
        byte[] bytes = "bytes".getBytes(StandardCharsets.UTF_8);
        File file = Files.writeString(dir.resolve("file.txt"), "file").toFile();
        assertTrue(QiniuServiceUtil.uploadFile(uploadManager, auth, PUBLIC, bytes, prefix + "a.txt", false).isOK());
        assertTrue(QiniuServiceUtil.uploadFile(uploadManager, auth, PUBLIC, file, prefix + "b.txt", false).isOK());
        assertTrue(QiniuServiceUtil.uploadFile(uploadManager, auth, PUBLIC, file.getPath(), prefix + "dir/c.txt", false).isOK());
        byte[] replaced = "replaced".getBytes(StandardCharsets.UTF_8);
        // Uploading to an existing key without overwrite throws; the next call, with overwrite
        // true, replaces the content, which fetch checks later.
        assertThrows(QiniuException.class, () -> QiniuServiceUtil.uploadFile(uploadManager, auth, PUBLIC, replaced, prefix + "a.txt", false));
        assertTrue(QiniuServiceUtil.uploadFile(uploadManager, auth, PUBLIC, replaced, prefix + "a.txt", true).isOK());

        // With only a prefix, nested keys are included and come back in this order.
        assertEquals(List.of(prefix + "a.txt", prefix + "b.txt", prefix + "dir/c.txt"),
                keys(QiniuServiceUtil.listFile(bucketManager, PUBLIC, prefix)));
        // Delimiter "/" folds dir/c.txt into commonPrefixes and leaves only the direct keys in
        // items; a limit of 10 covers them all.
        FileListing byDir = QiniuServiceUtil.listFile(bucketManager, PUBLIC, prefix, "", 10, "/");
        assertEquals(List.of(prefix + "a.txt", prefix + "b.txt"), keys(byDir));
        assertArrayEquals(new String[]{prefix + "dir/"}, byDir.commonPrefixes);
        List<String> paged = new ArrayList<>();
        // Pages over the whole bucket two keys at a time, passing each page's marker to the next
        // call until the marker comes back empty.
        String marker = "";
        do {
            FileListing page = QiniuServiceUtil.listFile(bucketManager, PUBLIC, marker, 2);
            assertTrue(page.items.length <= 2);
            paged.addAll(keys(page));
            marker = page.marker;
        } while (!marker.isEmpty());
        // containsAll rather than equals, since the bucket may hold keys from other runs.
        assertTrue(paged.containsAll(keys(QiniuServiceUtil.listFile(bucketManager, PUBLIC, prefix))));

        assertEquals(HOST, QiniuServiceUtil.getDomain(bucketManager, PUBLIC));
        String publicUrl = QiniuServiceUtil.getDownloadUrl(bucketManager, PUBLIC, auth, prefix + "a.txt");
        // The key's slashes are percent-encoded. prefix.substring(5, length - 1) drops "test/" and
        // the trailing slash and leaves the UUID, so test/<uuid>/a.txt becomes
        // test%2F<uuid>%2Fa.txt.
        assertEquals("http://" + HOST + "/test%2F" + prefix.substring(5, prefix.length() - 1) + "%2Fa.txt", publicUrl);
        assertArrayEquals(replaced, fetch(publicUrl));
        QiniuServiceUtil.uploadFile(uploadManager, auth, PRIVATE, bytes, prefix + "secret.txt", false);
        String privateUrl = QiniuServiceUtil.getDownloadUrl(bucketManager, PRIVATE, auth, prefix + "secret.txt");
        // A private bucket gets a signed URL with a deadline e and a token that starts with the
        // access key.
        assertTrue(privateUrl.contains("?e=") && privateUrl.contains("&token=test-ak:"));
        assertArrayEquals(bytes, fetch(privateUrl));
        // These two buckets yield null instead of a URL.
        assertNull(QiniuServiceUtil.getDownloadUrl(bucketManager, "no-bucket", auth, "a.txt"));
        assertNull(QiniuServiceUtil.getDownloadUrl(bucketManager, "bare-bucket", auth, "a.txt"));

        assertTrue(QiniuServiceUtil.deleteFile(bucketManager, PUBLIC, prefix + "b.txt").isOK());
        assertEquals(List.of(prefix + "a.txt", prefix + "dir/c.txt"), keys(QiniuServiceUtil.listFile(bucketManager, PUBLIC, prefix)));
        // Deleting a key that is already gone throws.
        assertThrows(QiniuException.class, () -> QiniuServiceUtil.deleteFile(bucketManager, PUBLIC, prefix + "b.txt"));
    }
}
