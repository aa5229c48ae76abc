/*
 * Trust manager that hands client and server certificate checks to the platform's default
 * X509TrustManager.
 */
package com.prilalix.download;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class DefaultTrustManager implements X509TrustManager{
	final TlsSocketFactory factory;
	
	DefaultTrustManager(TlsSocketFactory tlsSocketFactory)
    {
        super();
        factory = tlsSocketFactory;
    }

	// 使用系统默认的证书校验
	private static X509TrustManager systemTrustManager() throws CertificateException
	    {
	        try {
	            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	            tmf.init((KeyStore) null);
	            for (TrustManager tm : tmf.getTrustManagers()) {
	                if (tm instanceof X509TrustManager) {
	                    return (X509TrustManager) tm;
	                }
	            }
	        } catch (GeneralSecurityException e) {
	            throw new CertificateException(e);
	        }
	        throw new CertificateException("No default X509TrustManager");
	    }

	@Override
	public void checkClientTrusted(X509Certificate ax509certificate[], String s) throws CertificateException
	    {
	        systemTrustManager().checkClientTrusted(ax509certificate, s);
	    }

	    @Override
	    public void checkServerTrusted(X509Certificate ax509certificate[], String s) throws CertificateException
	    {
	        systemTrustManager().checkServerTrusted(ax509certificate, s);
	    }

	    @Override
	    public X509Certificate[] getAcceptedIssuers()
	    {
	        return null;
	    }
    }
