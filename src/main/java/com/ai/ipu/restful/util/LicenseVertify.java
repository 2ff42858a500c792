/*
 * Checks a license file with the TrueLicense library and returns the extra data it carries as a
 * list of strings. The constructor stores the license path and subject key, then loads the public
 * key store alias, password and path from a classpath properties file. vertify first installs the
 * file, then verifies it with a second manager built from the same parameters. A failure in either
 * step prints a message and calls System.exit through reflection.
 */
package com.ai.ipu.restful.util;

import com.ai.ipu.basic.doc.NonJavaDoc;
import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.basic.reflect.ReflectUtil;

import de.schlichtherle.license.CipherParam;
import de.schlichtherle.license.DefaultCipherParam;
import de.schlichtherle.license.DefaultKeyStoreParam;
import de.schlichtherle.license.DefaultLicenseParam;
import de.schlichtherle.license.KeyStoreParam;
import de.schlichtherle.license.LicenseContent;
import de.schlichtherle.license.LicenseContentException;
import de.schlichtherle.license.LicenseManager;
import de.schlichtherle.license.LicenseParam;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.prefs.Preferences;

@NonJavaDoc
public class LicenseVertify {
    private final static ILogger LOGGER = IpuLoggerFactory.createLogger(String.class);
    private String pubAlias;
    private String keyStorePwd;
    private String pubPath;
    private String onlyKey;
    private String licPath;
    /**
     * The leading slash makes the resource resolve from the classpath root.
     */
    private String confPath = "/ipu/ipu_vertify.conf";

    public LicenseVertify(String licPath, String onlyKey) {
        this.licPath = licPath;
        this.onlyKey = onlyKey;
        this.readConf();
    }

    public void readConf(){
        Properties prop = new Properties();
        InputStream in = this.getClass().getResourceAsStream(confPath);
        try {
            prop.load(in);
        } catch (IOException e) {
            LOGGER.error("Exception:",e);
        }
        // A missing key leaves its field null.
        this.pubAlias = prop.getProperty("public.alias");
        this.keyStorePwd = prop.getProperty("key.store.pwd");
        this.pubPath = prop.getProperty("public.store.path");
    }

    public List<String> vertify(){
        install();
        LicenseContent licenseContent = null;
        List<String> ipList = null;
        try {
            LicenseManager licenseManager = new LicenseManager(initLicenseParams());
            licenseContent = licenseManager.verify();
            Object obj = licenseContent.getExtra();
            // The literal marker string becomes a one-element list, so callers always receive a
            // list.
            if ("Omnipotent".equals(obj)) {
                ipList = Arrays.asList("Omnipotent");
            } else {
                // If the extra is not a list, this cast throws ClassCastException, which the
                // general catch below handles.
                ipList = (List<String>) obj;
            }
        } catch (LicenseContentException lce) {
            // An expired or otherwise invalid license content logs the error and exits with status
            // 0.
            println("证书已经过期!");
            LOGGER.error("Exception:",lce);
            try {
                // Exit goes through reflection, and a failure of that call is ignored, so the
                // method then returns ipList as null.
                ReflectUtil.invokeStaticMethod(System.class, "exit", new Object[]{0});
            } catch (Exception e) {
            }
        } catch (Exception e) {
            println("验证证书失败!");
            LOGGER.error("Exception:",e);
            try {
                ReflectUtil.invokeStaticMethod(System.class, "exit", new Object[]{0});
            } catch (Exception e2) {
            }
        }
        return ipList;
    }

    private void install() {
        LicenseManager licenseManager = null;
        try {
            licenseManager = new LicenseManager(initLicenseParams());
            licenseManager.install(new File(licPath));
        } catch (Exception e) {
            // The message of a subject mismatch is echoed to the user; other install errors print
            // only the generic notice.
            if (e.getMessage().contains("Invalid licensing subject"))
                println("非法的证书~，请联系ipu:" + e.getMessage());
            else
                println("非法的证书~，请联系ipu");
            try {
                ReflectUtil.invokeStaticMethod(System.class, "exit", new Object[]{0});
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Prints through reflection and swallows any failure, so printing never throws to the caller.
     */
    static void println(String info) {
        try {
            ReflectUtil.invokeMethod(System.out, "println", new String[]{info});
        } catch (Exception e) {
        }
    }

    private LicenseParam initLicenseParams() {
        Class clazz = LicenseVertify.class;
        // The preferences node for this class's package is where the library keeps the installed
        // license between calls, which lets vertify find what install stored.
        Preferences pre = Preferences.userNodeForPackage(clazz);
        CipherParam cipherParam = new DefaultCipherParam(this.keyStorePwd);
        // The public key store is loaded as a resource relative to this class, and its password
        // doubles as the cipher password.
        KeyStoreParam pubStoreParam = new DefaultKeyStoreParam(clazz, this.pubPath, this.pubAlias, this.keyStorePwd, null);
        // onlyKey is the license subject, so it must match the subject written into the license
        // file, or install fails.
        LicenseParam licenseParam = new DefaultLicenseParam(this.onlyKey, pre, pubStoreParam, cipherParam);
        return licenseParam;
    }
}
