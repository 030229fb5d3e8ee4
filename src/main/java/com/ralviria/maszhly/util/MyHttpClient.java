/*
 * Builds one shared Apache DefaultHttpClient when the class is loaded and hands that same instance
 * to every caller. It uses a thread-safe connection manager, so multiple threads can share the
 * client.
 */
package com.ralviria.maszhly.util;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MyHttpClient {
	
	/**
	 * Static initialisation runs getClient once, so every getHttpClient call returns this one
	 * object and its settings hold for all users.
	 */
	private static DefaultHttpClient hc = getClient();
	

	public static DefaultHttpClient getHttpClient() {
		return hc;
	}
	
	/**客户端单例HttpClient,支持线程安全
	 */
	private static DefaultHttpClient getClient() {
	
		  HttpParams params = new BasicHttpParams();
		
		  // Up to 100 pooled connections are allowed in total and per route, so a single host may
		  // use the whole pool; stale checking is turned off.
		  ConnPerRoute connPerRoute = new ConnPerRouteBean(100);
		  ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
		  ConnManagerParams.setMaxTotalConnections(params, 100);
		  HttpConnectionParams.setStaleCheckingEnabled(params, false);
		  
		  SchemeRegistry schemeRegistry = new SchemeRegistry();
		  // Connect timeout is 8000 ms and read timeout is 100000 ms, both in milliseconds.
		  HttpConnectionParams.setConnectionTimeout(params, 8000);
		  HttpConnectionParams.setSoTimeout(params, 100000);
		  HttpConnectionParams.setSocketBufferSize(params, 8192);
		  
		  SocketFactory sf = PlainSocketFactory.getSocketFactory();
		  // Only the http scheme on port 80 is registered with this manager.
		  schemeRegistry.register(new Scheme("http",sf, 80));
		  
		  ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,schemeRegistry);

		  DefaultHttpClient httpClient = new DefaultHttpClient(ccm,params);
		  return httpClient;
		  
	}

}
