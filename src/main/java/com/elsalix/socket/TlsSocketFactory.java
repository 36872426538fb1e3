/*
 * Provides an SSLSocketFactory that forwards every call to the factory of a TLS SSLContext
 * initialised with default key managers, trust managers and random source. Every createSocket
 * overload passes the delegate's socket through wrapSocket, which hands it back as is.
 */
package com.elsalix.socket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Assigned once in the constructor and used by every method.
     */
    private SSLSocketFactory delegate;

    /**
     * Delegates to the socket factory of a default-initialized TLS context.
     *
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // Throws NoSuchAlgorithmException when no provider supports "TLS".
        SSLContext context = SSLContext.getInstance("TLS");

        // Null arguments select the platform's default key managers, trust managers and secure
        // random source.
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    /**
     * Layers TLS over the already connected socket s; with autoClose set, closing the returned
     * socket also closes s.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port,
                               boolean autoClose) throws IOException {
        return wrapSocket(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException,
            UnknownHostException {
        return wrapSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException, UnknownHostException {
        return wrapSocket(delegate.createSocket(host, port, localHost,
                localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return wrapSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        return wrapSocket(delegate.createSocket(address, port, localAddress,
                localPort));
    }

    /**
     * Returns the socket unchanged.
     *
     * @param ss
     * @return
     */
    private Socket wrapSocket(Socket ss) {
        // Every createSocket overload returns through here, which makes it the single point that
        // sees each created socket.
        return ss;
    }
}
