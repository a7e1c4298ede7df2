package com.sylarix.bodaxinyuan;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Stands in for the platform's reading of an APK's v1 (JAR) signature, which Robolectric cannot do
 * (the zip natives of android.util.jar.StrictJarFile are absent): the package is parsed by the
 * framework as usual, and the signer's certificate is read and verified by the JDK's JarFile. An
 * APK whose entries are not all signed by one signer, or that fails verification, has none.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class HostPackageManager extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected PackageInfo getPackageArchiveInfo(String path, int flags) {
        PackageInfo info = super.getPackageArchiveInfo(path, flags & ~PackageManager.GET_SIGNATURES);
        if (info == null || (flags & PackageManager.GET_SIGNATURES) == 0) {
            return info;
        }
        Certificate[] signers = null;
        try (JarFile jar = new JarFile(path, true)) {
            byte[] buf = new byte[8192];
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                JarEntry entry = e.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                try (InputStream in = jar.getInputStream(entry)) {
                    while (in.read(buf) > 0) { }
                }
                Certificate[] c = entry.getCertificates();
                if (c == null || (signers != null && !Arrays.equals(c, signers))) {
                    return info;
                }
                signers = c;
            }
            if (signers != null) {
                info.signatures = new Signature[]{new Signature(signers[0].getEncoded())};
            }
        } catch (IOException | SecurityException | java.security.cert.CertificateEncodingException e) {
            return null;
        }
        return info;
    }
}
