/*
 * Stand-in for the device keystore ("AndroidKeyStore"), which the Robolectric host lacks.
 * Written from the app's calls in core/storage/Encryption: KeyStore.getInstance("AndroidKeyStore")
 * with load(null), containsAlias, getCertificate(alias).getPublicKey(), getKey(alias, null), and
 * KeyPairGenerator.getInstance("RSA", "AndroidKeyStore") initialised with a KeyPairGeneratorSpec.
 * RSA pairs come from the JDK's own provider and are kept in a static store for the JVM's life,
 * so an entry survives app restarts inside one JVM. Call install() before the app starts.
 */
package com.salesforce.marketingcloud.host;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class KeyStoreStandIn extends Provider {
    public static final String NAME = "AndroidKeyStore";
    private static final int DEFAULT_KEY_SIZE = 2048;

    /** alias -> entry; shared by every keystore and generator this provider hands out. */
    private static final Map<String, Entry> STORE = new ConcurrentHashMap<>();

    @SuppressWarnings("deprecation")
    private KeyStoreStandIn() {
        super(NAME, 1.0, "In-memory stand-in for the device keystore");
        putService(new Service(this, "KeyStore", NAME, Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new Store();
            }
        });
        putService(new Service(this, "KeyPairGenerator", "RSA", Generator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new Generator();
            }
        });
    }

    /**
     * Registers the provider once per JVM. A provider of that name already registered (for
     * example from another Robolectric sandbox) is kept, and so is its store.
     */
    public static synchronized void install() {
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new KeyStoreStandIn());
        }
    }

    private static final class Entry {
        final KeyPair keyPair;
        final Certificate certificate;
        final Date created = new Date();

        Entry(KeyPair keyPair) {
            this.keyPair = keyPair;
            // The certificate wraps only the public key, and its getEncoded gives the key's
            // encoding. Android's keystore instead makes a self-signed X.509 certificate from the
            // spec's subject, serial number and validity dates, which this generator never reads.
            this.certificate = new PublicKeyCertificate(keyPair.getPublic());
        }
    }

    /** Carries only the public key; it counts as signed by that key alone. */
    private static final class PublicKeyCertificate extends Certificate {
        private final PublicKey publicKey;

        PublicKeyCertificate(PublicKey publicKey) {
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override
        public byte[] getEncoded() {
            return publicKey.getEncoded();
        }

        @Override
        public void verify(PublicKey key) throws SignatureException {
            if (!publicKey.equals(key)) {
                throw new SignatureException("not signed by this key");
            }
        }

        @Override
        public void verify(PublicKey key, String sigProvider) throws SignatureException {
            verify(key);
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }

        @Override
        public String toString() {
            return "PublicKeyCertificate[" + publicKey.getAlgorithm() + "]";
        }
    }

    /**
     * Takes the alias and key size from a KeyPairGeneratorSpec by reflection, so the spec class
     * of any sandbox class loader is accepted.
     */
    public static final class Generator extends KeyPairGeneratorSpi {
        private String alias;
        private int keySize = DEFAULT_KEY_SIZE;
        private SecureRandom random;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new InvalidParameterException("a KeyPairGeneratorSpec with an alias is required");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            String specAlias;
            int specKeySize;
            try {
                specAlias = (String) call(params, "getKeystoreAlias");
                Object size = call(params, "getKeySize");
                specKeySize = size instanceof Integer ? (Integer) size : -1;
            } catch (ReflectiveOperationException | RuntimeException e) {
                throw new InvalidAlgorithmParameterException("not a KeyPairGeneratorSpec: " + params, e);
            }
            if (specAlias == null) {
                throw new InvalidAlgorithmParameterException("spec has no alias");
            }
            alias = specAlias;
            keySize = specKeySize > 0 ? specKeySize : DEFAULT_KEY_SIZE;
            this.random = random;
        }

        private static Object call(Object target, String method) throws ReflectiveOperationException {
            Method m = target.getClass().getMethod(method);
            return m.invoke(target);
        }

        @Override
        public KeyPair generateKeyPair() {
            if (alias == null) {
                throw new IllegalStateException("not initialised with a KeyPairGeneratorSpec");
            }
            try {
                KeyPairGenerator jdk = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                if (random != null) {
                    jdk.initialize(keySize, random);
                } else {
                    jdk.initialize(keySize);
                }
                KeyPair pair = jdk.generateKeyPair();
                STORE.put(alias, new Entry(pair));
                return pair;
            } catch (NoSuchAlgorithmException | java.security.NoSuchProviderException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Entries are created only by Generator; load accepts only null. */
    public static final class Store extends KeyStoreSpi {

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            if (stream != null) {
                throw new IllegalArgumentException("only load(null) is supported");
            }
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("store is not supported");
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            Entry entry = STORE.get(alias);
            // The private key returned here is an ordinary JDK RSA key whose encoding can be read.
            // Android's keystore returns a key whose material stays inside the keystore, and whose
            // getEncoded gives null.
            return entry == null ? null : entry.keyPair.getPrivate();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Entry entry = STORE.get(alias);
            return entry == null ? null : new Certificate[]{entry.certificate};
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Entry entry = STORE.get(alias);
            return entry == null ? null : entry.certificate;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Entry entry = STORE.get(alias);
            return entry == null ? null : new Date(entry.created.getTime());
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
                throws KeyStoreException {
            // Android's keystore can import keys and certificates through setKeyEntry and
            // setEntry. Here every such call throws KeyStoreException.
            throw new KeyStoreException("entries are made with the key pair generator only");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("entries are made with the key pair generator only");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("entries are made with the key pair generator only");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            STORE.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(new ArrayList<>(STORE.keySet()));
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return STORE.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return STORE.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return STORE.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            // This is always false here, whereas Android's keystore reports true for an alias that
            // holds only a trusted certificate.
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, Entry> e : STORE.entrySet()) {
                if (e.getValue().certificate.equals(cert)) {
                    return e.getKey();
                }
            }
            return null;
        }
    }
}
