/*
 * Checks that an APK file is signed with the same public key as the installed app. The APK's key
 * is the public key of the first certificate on its classes.dex entry, and it counts only if every
 * other non-directory entry outside META-INF/ carries a certificate with that key. The installed
 * key comes from the first signature the PackageManager reports for the running package, parsed as
 * X.509. Both keys are compared as PublicKey.toString() strings, and any read or parse failure
 * yields null, which makes verify return false.
 */
package com.base.core.verify;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SignatureVerifier {
    private String apkPath;

    public SignatureVerifier(String apkPath) {
        this.apkPath = apkPath;
    }

    public boolean verify(Context context) {
        // getApkCertificateKey runs twice here, opening and reading the whole archive each time;
        // an installed key of null never equals the APK key.
        if (null == getApkCertificateKey()) return false;
        return getApkCertificateKey().equals(getInstalledCertificateKey(context));
    }

    private String getApkCertificateKey() {
        try (JarFile jarfile = new JarFile(apkPath)) {
            // An archive without classes.dex gives null, so verify fails.
            JarEntry je = jarfile.getJarEntry("classes.dex");
            if (je != null) {
                // The buffer only drains entry streams; its contents are never examined, so one
                // buffer serves every read.
                byte[] readBuffer = new byte[8192];
                Certificate[] certs = readCertificates(jarfile, je, readBuffer);
                if (certs != null && certs.length > 0) {
                    Certificate cert = certs[0];
                    if (null != cert){
                        String certKey = cert.getPublicKey().toString();
                        if (!allEntriesSignedBy(jarfile, certKey, readBuffer)) {
                            return null;
                        }
                        System.out.println(certKey);
                        System.out.println(cert.getPublicKey().getAlgorithm());
                        System.out.println(cert.getType());
                        return certKey;
                    }
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * An entry passes when any one of its certificates has the expected key; an entry with no
     * certificates fails the whole archive. META-INF/ is skipped because the JAR signature files
     * stored there are not themselves signed.
     */
    private boolean allEntriesSignedBy(JarFile jarfile, String certKey, byte[] readBuffer) {
        Enumeration<JarEntry> entries = jarfile.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                continue;
            }
            Certificate[] entryCerts = readCertificates(jarfile, entry, readBuffer);
            boolean matched = false;
            if (entryCerts != null) {
                for (Certificate entryCert : entryCerts) {
                    if (entryCert != null && certKey.equals(entryCert.getPublicKey().toString())) {
                        matched = true;
                        break;
                    }
                }
            }
            if (!matched) {
                return false;
            }
        }
        return true;
    }

    private String getInstalledCertificateKey(Context context) {
        String certificateKey = null;
        try {
            // GET_SIGNATURES makes the PackageInfo carry the app's signing signatures; only the
            // first is compared.
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            certificateKey = parseCertificateKey(signatures[0].toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return certificateKey;
    }

    private String parseCertificateKey(byte[] certBytes) {
        String certificateKey = null;
        try {
            // The signature bytes are the encoded certificate, so the X.509 factory can rebuild it
            // and expose its public key.
            Certificate cert = CertificateFactory.getInstance("X.509").
                    generateCertificate(new ByteArrayInputStream(certBytes));
            certificateKey = ((X509Certificate) cert).getPublicKey().toString();
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return certificateKey;
    }

    private Certificate[] readCertificates(JarFile jarfile, JarEntry je, byte[] readBuffer) {
        Certificate[] certs = null;
        try (InputStream is = jarfile.getInputStream(je)) {
            // The entry has to be read completely before its certificates are available
            while (is.read(readBuffer, 0, readBuffer.length) != -1) {
            }
            is.close();
            certs = (je != null ? je.getCertificates() : null);
        } catch (IOException e) {
            // A read failure leaves certs null, which the callers treat as an unsigned entry.
            System.err.println("Exception reading " + je.getName() + " in "
                    + jarfile.getName() + ": " + e);
        }
        return certs;
    }
}
