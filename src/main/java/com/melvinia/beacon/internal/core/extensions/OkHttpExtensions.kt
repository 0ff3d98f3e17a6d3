/*
 * Three builder extensions configure an OkHttpClient: timeouts, body logging, and a TLS 1.2 socket
 * setup. Each returns the builder so the calls can be chained.
 */
package com.melvinia.beacon.internal.core.extensions

import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 30 s for connect, read and write; debug timeouts are 2 minutes, for stepping through calls.
 */
internal fun OkHttpClient.Builder.defaultTimeouts(debugTimeouts: Boolean): OkHttpClient.Builder {
    val seconds = if (debugTimeouts) 120L else 30L
    return connectTimeout(seconds, TimeUnit.SECONDS)
        .readTimeout(seconds, TimeUnit.SECONDS)
        .writeTimeout(seconds, TimeUnit.SECONDS)
}

/**
 * Logs each request and response with its body.
 */
internal fun OkHttpClient.Builder.addLoggingInterceptors(): OkHttpClient.Builder =
    addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))

/**
 * Android 4.x supports TLS 1.2 but leaves it switched off: sockets are made with it switched on.
 */
internal fun OkHttpClient.Builder.enableSupportForNewerTLS(): OkHttpClient.Builder {
    val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    // A null KeyStore makes the factory use the platform's default trusted certificates.
    trustManagerFactory.init(null as KeyStore?)
    // first throws NoSuchElementException when no X509TrustManager is present.
    val trustManager = trustManagerFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    val sslContext = SSLContext.getInstance("TLSv1.2")
    sslContext.init(null, arrayOf(trustManager), null)
    // OkHttp needs the trust manager alongside the factory to check certificate chains. The
    // wrapper switches TLS 1.2 on in each socket it creates.
    sslSocketFactory(Tls12SocketFactory(sslContext.socketFactory), trustManager)
    // OkHttp tries these specs in order: first modern ciphers limited to TLS 1.2, then the
    // compatible set. CLEARTEXT keeps plain http URLs allowed.
    return connectionSpecs(listOf(
        ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build(),
        ConnectionSpec.COMPATIBLE_TLS,
        ConnectionSpec.CLEARTEXT
    ))
}

/**
 * Passes every socket and cipher query to the wrapped factory, then adjusts each socket it
 * creates.
 */
private class Tls12SocketFactory(private val delegate: SSLSocketFactory) : SSLSocketFactory() {
    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites
    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean) =
        enableTls12(delegate.createSocket(s, host, port, autoClose))
    override fun createSocket(host: String, port: Int) = enableTls12(delegate.createSocket(host, port))
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int) =
        enableTls12(delegate.createSocket(host, port, localHost, localPort))
    override fun createSocket(host: InetAddress, port: Int) = enableTls12(delegate.createSocket(host, port))
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int) =
        enableTls12(delegate.createSocket(address, port, localAddress, localPort))

    /**
     * Replaces the socket's enabled protocol list with TLS 1.2 alone. A socket that is not an
     * SSLSocket passes through unchanged.
     */
    private fun enableTls12(socket: Socket): Socket {
        (socket as? SSLSocket)?.enabledProtocols = arrayOf("TLSv1.2")
        return socket
    }
}
