/*
 * Builds TLS sockets for the Apache HTTP client. A static block probes one throwaway socket per
 * class load to derive a protocol list and, below Lollipop, a cipher suite list. Both createSocket
 * overrides then apply these lists to each socket they make. Layered sockets come from a TLS
 * context that uses the platform's default trust managers. The host name is written into the plain
 * socket's address before wrapping and checked against the peer certificate afterwards.
 */
package com.hikvision.sdk.net.ssl;

import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSL socket factory that restricts sockets to TLS protocols and, on older
 * Android versions, extends the enabled cipher suites.
 */
public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Initialised with no key managers, so sockets made from it present no client certificate,
     * whatever key store the constructor receives.
     */
    private final SSLContext sslContext ;
    /**
     * Static, so computed once by the static block and shared by every instance; it stays null if
     * the probe socket is null.
     */
    private static String[] enabledProtocols = null ;
    /**
     * Set only below Lollipop; elsewhere it stays null and sockets keep the platform's default
     * suites.
     */
    private static String[] enabledCipherSuites = null ;


    static {
        // Declared outside the try so the finally block can close the probe socket whichever path
        // is taken.
        SSLSocket socket = null ;
        try {
            SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
            socket = (SSLSocket) factory.createSocket();
            if (socket != null) {
                String[] protocols = socket.getSupportedProtocols();
                List<String> enabledList = new LinkedList<String>();
                for (String p : protocols) {
                    // The check ignores case: "SSLv3" is dropped and "TLSv1.2" is kept.
                    if (!p.toUpperCase().contains("SSL")) {
                        enabledList.add(p);
                    }
                }
                enabledProtocols = enabledList.toArray(new String[enabledList.size()]);

                int SDK_INT = Build.VERSION.SDK_INT ;
                if (SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    List<String> cipherSuites = Arrays.asList(new String[]{
                            "TLS_RSA_WITH_AES_256_GCM_SHA384",
                            "TLS_RSA_WITH_AES_128_GCM_SHA256",
                            "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256",
                            "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
                            "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
                            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256",
                            "TLS_ECHDE_RSA_WITH_AES_128_GCM_SHA256",
                            "TLS_RSA_WITH_3DES_EDE_CBC_SHA",
                            "TLS_RSA_WITH_AES_128_CBC_SHA",
                            "TLS_RSA_WITH_AES_256_CBC_SHA",
                            "TLS_ECDHE_ECDSA_WITH_3DES_EDE_CBC_SHA",
                            "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA",
                            "TLS_ECDHE_RSA_WITH_3DES_EDE_CBC_SHA",
                            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA"

                    });
                    // intersection of the user list and supported list
                    List<String> supported = Arrays.asList(socket.getSupportedCipherSuites());
                    // The result is (listed ∩ supported) ∪ enabled. For example, listed {A,B},
                    // supported {B,C} and enabled {C} give {B,C}, so names the platform lacks
                    // never reach setEnabledCipherSuites.
                    Set<String> intersections = new HashSet<>(cipherSuites);
                    intersections.retainAll(supported);
                    // union of the intersections and default cipher suites list
                    HashSet<String> defaultCiphers = new HashSet<>(Arrays.asList(socket.getEnabledCipherSuites()));
                    intersections.addAll(defaultCiphers);
                    // HashSet order is not the listing order, so the preference order of suites is
                    // not kept.
                    enabledCipherSuites = intersections.toArray(new String[intersections.size()]);
                }
            }

        } catch (IOException e) {
            // Rethrown unchecked, since a static initialiser cannot throw IOException; the class
            // then fails to initialise.
            throw new RuntimeException(e);
        } finally {
            if (null != socket) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public TlsSocketFactory(KeyStore keyStore) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException, KeyManagementException {
        super(keyStore);

        // Use the platform's default trust managers to validate certificate chains
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store selects the platform's default trust store.
        trustManagerFactory.init((KeyStore) null);
        // Install the default trust managers
        SSLContext.getDefault();
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);

        // This verifier is the one the layered createSocket checks against after the handshake
        // socket is built.
        this.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
    }

    // 为SSL套接字添加TLS版本和加密套件
    private void applySocketOptions(SSLSocket socket) {
        if (this.enabledProtocols != null) {
            socket.setEnabledProtocols(this.enabledProtocols);
        }
        int SDK_INT = Build.VERSION.SDK_INT ;
        // Same API gate as the static block, so the cipher suites are applied only on the versions
        // where they were computed.
        if (SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (this.enabledCipherSuites != null) {
                socket.setEnabledCipherSuites(this.enabledCipherSuites);
            }
        }
    }

    @Override
    public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
        // Runs on the plain socket before it is wrapped.
        applyHostName(socket, host);
        // When autoClose is true, closing the returned socket also closes the plain one.
        Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        if (sslSocket instanceof SSLSocket) {
            this.applySocketOptions((SSLSocket)sslSocket);
            // The peer certificate is checked against the host, as the superclass does for a
            // layered socket; a mismatch throws.
            getHostnameVerifier().verify(host, (SSLSocket)sslSocket);
        }
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // The socket is unconnected, so no host check happens here, unlike the layered variant.
        final Socket sslSocket = sslContext.getSocketFactory().createSocket();
        if (sslSocket instanceof SSLSocket) {
            this.applySocketOptions((SSLSocket)sslSocket);
        }
        return sslSocket;
    }

    // Writes the host name into the socket's InetAddress via reflection
    private void applyHostName(Socket sslSocket, String host) {
        try {
            // Reads the string SDK field; a parse failure lands in the catch below and is ignored.
            int SDK_INT = Integer.valueOf(android.os.Build.VERSION.SDK);
            if (SDK_INT >= 4) {
                // Any reflection failure, such as a missing field or denied access, is swallowed,
                // and the socket is left unchanged.
                Field fieldHostName = InetAddress.class.getDeclaredField("hostName");
                fieldHostName.setAccessible(true);
                // An unconnected socket returns null here, so the set call below throws and the
                // exception is ignored.
                InetAddress inetAddress = sslSocket.getInetAddress();
                fieldHostName.set(inetAddress, host);
            }
        } catch (Exception ignored) {
        }
    }

}
