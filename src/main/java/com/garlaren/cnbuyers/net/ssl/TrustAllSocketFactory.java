/*
 * Socket factory for the Apache HTTP client that opens TLS sockets from a lazily built SSLContext
 * and checks each server's host name with BrowserCompatHostnameVerifier. connectSocket binds an
 * optional local address, connects with the connection timeout from HttpParams, verifies the host,
 * then applies the read timeout. createSocket(Socket, ...) layers TLS over an existing connected
 * socket and runs the same host check. All instances compare equal.
 */
package com.garlaren.cnbuyers.net.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * SSL套接字工厂类
 */

public class TrustAllSocketFactory implements LayeredSocketFactory, SocketFactory {

    /**
     * Built on first use by getSslContext and reused for every socket afterwards.
     */
    private SSLContext sslContext = null;

    private static final X509HostnameVerifier HOSTNAME_VERIFIER = new BrowserCompatHostnameVerifier();

    private static SSLContext createSslContext() throws IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            context.init(null, null, null);
            return context;
        } catch(Exception e) {
            // Any setup failure becomes an IOException carrying the original message, so socket
            // creation fails with one exception type.
            throw new IOException(e.getMessage());
        }
    }

    private SSLContext getSslContext() throws IOException {
        if (this.sslContext == null) {
            this.sslContext = createSslContext();
        }
        return this.sslContext;
    }

    @Override
    public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddres = new InetSocketAddress(host, port);
        // A socket passed in must already be an SSLSocket because of the cast; otherwise a new
        // unconnected one comes from createSocket.
        SSLSocket sslSocket = (SSLSocket) ((socket != null) ? socket : createSocket());

        // Binding happens only when a local address or a positive port is given; a negative port
        // then becomes 0 so the system picks one.
        if ((localAddress != null) || (localPort > 0)) {
            // we need to bind explicitly
            if (localPort < 0) {
                localPort = 0; // indicates "any"
            }
            InetSocketAddress isa =  new InetSocketAddress(localAddress, localPort);
            sslSocket.bind(isa);
        }

        // A connection timeout of 0 from params means Socket.connect waits without limit.
        sslSocket.connect(remoteAddres, connTimeout);
        try {
            HOSTNAME_VERIFIER.verify(host, sslSocket);
        } catch (IOException e) {
            // The socket is closed quietly before the same exception is rethrown, so a failed
            // check leaves no open connection.
            try { sslSocket.close(); } catch (Exception ignored) { }
            throw e;
        }
        // The read timeout from params applies to the returned socket.
        sslSocket.setSoTimeout(soTimeout);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return getSslContext().getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        // autoClose is passed through: when true, closing the TLS socket also closes the wrapped
        // one.
        SSLSocket sslSocket = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
        HOSTNAME_VERIFIER.verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by exact class, matching the class-based hashCode, so any two instances
        // count as the same factory.
        return ((obj != null) && obj.getClass().equals(TrustAllSocketFactory.class));
    }

    @Override
    public int hashCode() {
        return TrustAllSocketFactory.class.hashCode();
    }

    @Override
    public boolean isSecure(Socket arg0) throws IllegalArgumentException {
        // Reports every socket as secure without inspecting it.
        return true;
    }

}
