/*
 * Wraps Qiniu object storage calls: uploads from bytes, a File or a path, deletes, key listing,
 * and building download addresses. The caller supplies the UploadManager, BucketManager and Auth,
 * and no state is kept between calls. Each upload attempt asks getUploadToken for a token.
 * getDownloadUrl first resolves a domain through getDomain, then reads the bucket's access flags
 * to choose between a plain and a signed address. Upload, delete and list errors surface as
 * QiniuException, while domain and bucket lookup errors are logged and turned into null.
 */
package io.gitee.dongjeremy.common.utils;

import com.qiniu.common.QiniuException;
import com.qiniu.http.Response;
import com.qiniu.storage.BucketManager;
import com.qiniu.storage.UploadManager;
import com.qiniu.storage.model.BucketInfo;
import com.qiniu.storage.model.FileListing;
import com.qiniu.util.Auth;

import io.gitee.dongjeremy.common.constant.QiNiuConstants;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 七牛云对象存储服务
 * 简单创建存储对象
 */
public class QiniuServiceUtil {

    private static final Logger log = LoggerFactory.getLogger("QiniuServiceUtil");

    /**
     * 上传二进制文件 uploadBytes 到七牛云私有空间 bucketName
     *
     * @throws QiniuException 七牛异常
     */
    public static Response uploadFile(UploadManager uploadManager, Auth auth, String bucketName, byte[] uploadBytes,
            String key, boolean existed) throws QiniuException {
        Response response;
        // With existed set, one upload is made with a token bound to this key, and no retry is
        // done.
        if (existed) {
             response = uploadManager.put(uploadBytes, key, getUploadToken(auth, bucketName, key));
        } else {
            // Otherwise the upload uses a bucket-wide token and is repeated while the response
            // asks for a retry, at most three more times, so four attempts in total. Each attempt
            // requests a new token. The last response is returned even if it still needs a retry.
            response = uploadManager.put(uploadBytes, key, getUploadToken(auth, bucketName));
            int retry = 0;
            while (response.needRetry() && retry < 3) {
                response = uploadManager.put(uploadBytes, key, getUploadToken(auth, bucketName));
                retry++;
            }
        }
        return response;
    }

    /**
     * 上传文件对象 uploadFile 到七牛云私有空间 bucketName
     *
     * @throws QiniuException 七牛异常
     */
    public static Response uploadFile(UploadManager uploadManager, Auth auth, String bucketName, File file, String key, boolean existed)
            throws QiniuException {
        Response response;
        if (existed) {
            // Same branching and retry limit as the byte array overload, with the File as the
            // source.
            response = uploadManager.put(file, key, getUploadToken(auth, bucketName, key));
        } else {
            response = uploadManager.put(file, key, getUploadToken(auth, bucketName));
            int retry = 0;
            while (response.needRetry() && retry < 3) {
                response = uploadManager.put(file, key, getUploadToken(auth, bucketName));
                retry++;
            }
        }
        return response;
    }

    /**
     * 上传文件路径 filePath 到七牛云私有空间 bucketName
     *
     * @throws QiniuException 七牛异常
     */
    public static Response uploadFile(UploadManager uploadManager, Auth auth, String bucketName, String filePath, String key, boolean existed)
            throws QiniuException {
        Response response;
        if (existed) {
            // Same branching and retry limit as the other overloads, uploading the file found at
            // filePath.
            response = uploadManager.put(filePath, key, getUploadToken(auth, bucketName, key));
        } else {
            response = uploadManager.put(filePath, key, getUploadToken(auth, bucketName));
            int retry = 0;
            while (response.needRetry() && retry < 3) {
                response = uploadManager.put(filePath, key, getUploadToken(auth, bucketName));
                retry++;
            }
        }
        return response;
    }

    /**
     * 从七牛云私有空间 bucketName 中删除一个文件
     *
     * @param bucketName 空间名称
     * @param key        文件名（含路径）
     * @throws QiniuException 七牛异常
     */
    public static Response deleteFile(BucketManager bucketManager, String bucketName, String key)
            throws QiniuException {
        return bucketManager.delete(bucketName, key);
    }

    /**
     * @param bucketName 空间名称
     * @return 列出 bucketName 中所有文件
     * @throws QiniuException 七牛异常
     */
    public static FileListing listFile(BucketManager bucketManager, String bucketName, String prefix)
            throws QiniuException {
        // Lists from the start (empty marker), at most 1000 entries under prefix, with no
        // delimiter. The marker in the returned listing is the starting point for a further call.
        return listFile(bucketManager, bucketName, prefix, "", 1000, null);
    }

    /**
     * 列出存储空间内所有文件
     *
     * @param bucketName 空间名称
     * @param marker     上次列举返回的位置标记，作为本次列举的起点信息
     * @param limit      每次返回的最大列举文件数量
     * @return 列出 bucketName 中所有文件
     * @throws QiniuException 七牛异常
     */
    public static FileListing listFile(BucketManager bucketManager, String bucketName, String marker, int limit)
            throws QiniuException {
        // No prefix or delimiter is applied here. Passing the marker from an earlier FileListing
        // continues from where that listing stopped.
        return listFile(bucketManager, bucketName, null, marker, limit, null);
    }

    /**
     * 列出存储空间内所有文件
     *
     * @param bucketName 空间名称
     * @param marker     上次列举返回的位置标记，作为本次列举的起点信息
     * @param limit      每次返回的最大列举文件数量
     * @return 列出 bucketName 中所有文件
     * @throws QiniuException 七牛异常
     */
    public static FileListing listFile(BucketManager bucketManager, String bucketName, String prefix, String marker,
            int limit, String delimiter) throws QiniuException {
        return bucketManager.listFilesV2(bucketName, prefix, marker, limit, delimiter);
    }

    /**
     * 获取文件访问的域名
     *
     * @param bucketName 空间名称
     * @return 域名称
     */
    public static String getDomain(BucketManager bucketManager, String bucketName) {
        try {
            String[] domains = bucketManager.domainList(bucketName);

            // A null or empty domain list gives null, as does a failed lookup below, so callers
            // must check for null.
            if (ArrayUtils.isEmpty(domains)) {
                return null;
            }
            // Only the first bound domain is used.
            return domains[0];
        } catch (QiniuException e) {
            log.error("$$$$$$ 获取域名列表失败！", e);
            return null;
        }
    }

    /**
     * 获取文件下载地址，使用域名列表的第一个
     * 需要下载私有空间的文件，所以需要用到七牛云给我们生成的AK和SK。
     *
     * @param bucketName 空间名称
     * @param fileKey    文件名（含路径）
     * @return 下载地址，私有空间的地址带有过期时间；没有域名时为 null
     */
    public static String getDownloadUrl(BucketManager bucketManager, String bucketName, Auth auth, String fileKey) {
        String domain = getDomain(bucketManager, bucketName);
        // No bound domain, or the lookup failed: there is no address to give.
        if (domain == null) {
            return null;
        }
        // URLEncoder turns spaces into +, so they are replaced with %20 to suit a path. Slashes
        // are encoded too; for example, key a b/c.png becomes a%20b%2Fc.png.
        String encodedFileKey = URLEncoder.encode(fileKey, StandardCharsets.UTF_8).replace("+", "%20");
        // The address is schema, separator, domain, a slash and the encoded key, with the schema
        // parts taken from QiNiuConstants.
        String publicUrl = String.format("%s%s%s/%s", QiNiuConstants.DEFAULT_SCHEMA, QiNiuConstants.SCHEMA_SEPARATOR, domain, encodedFileKey);
        BucketInfo bi = null;
        try {
            bi = bucketManager.getBucketInfo(bucketName);
        } catch (QiniuException e) {
            log.error("$$$ 获取七牛Bucket信息失败！", e);
        }
        // Without bucket info the access mode is unknown, so no address is returned.
        if(bi == null) {
            return null;
        }
        //非0都是私有
        if (QiNiuConstants.BUCKET_PUBLIC == bi.getPrivate() && QiNiuConstants.BUCKET_PUBLIC == bi.getProtected()) {
            return publicUrl;
        } else {
            //链接有效时间,单位是秒
            return auth.privateDownloadUrl(publicUrl, 300L);
        }
    }

    /**
     * 生成上传凭证，然后准备上传
     *
     */
    public static String getUploadToken(Auth auth, String bucketName) throws QiniuException {
        // The token covers the whole bucket rather than one key, and is used for uploads without
        // existed set.
        return auth.uploadToken(bucketName);
    }

    private static String getUploadToken(Auth auth, String bucketName, String fileName) {
        // The token is bound to one key, and is used for uploads with existed set.
        return auth.uploadToken(bucketName, fileName);
    }
}
