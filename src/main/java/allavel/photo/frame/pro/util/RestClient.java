package allavel.photo.frame.pro.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * Sends GET and POST requests and keeps the status code, reason phrase and body of the most recent
 * one. Each new call overwrites them. Queued params are cleared after each get or post that
 * returns normally, but headers and the JSON body are kept between calls.
 */
public class RestClient {
	protected Integer mBasePort = null;
	private String message = null;
	private String response = null;
	private String jsonBody = null;

	/**
	 * Status code web service server
	 */
	private int responseCode;

	/**
	 * If need token return value string.
	 */
	public String executeToken = "";

	// connect and read timeout in milliseconds
	private static final int CONNECT_TIMEOUT = 20000;

	protected ArrayList<NameValuePair> mHttpParams = new ArrayList<NameValuePair>();
	protected ArrayList<NameValuePair> mHttpHeaders = new ArrayList<NameValuePair>();
	/**
	 * Built during field initialization, before the constructor body runs. Timeouts are applied
	 * later, in executeRequest.
	 */
	protected HttpClient mHttpClient = createHttpClient(new BasicHttpParams());

	/**
	 * Instantiates a new rest client.
	 * 
	 * @param url
	 *            the url
	 */
	public RestClient(String url) {
	}

	/**
	 * Uses HTTP/1.1 and UTF-8, and does not follow redirects, so a 3xx status reaches
	 * getResponseCode. Registers http on port 80 and https on port 443, both sharing one
	 * thread-safe pooled connection manager.
	 */
	protected HttpClient createHttpClient(HttpParams params) {

		KeyStore trustStore;
		try {
			trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpClientParams.setRedirecting(params, false);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",
					SSLSocketFactory.getSocketFactory(), 443));
			ThreadSafeClientConnManager tccm = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			return new DefaultHttpClient(tccm, params);
		} catch (Exception e) {
			// If the key store cannot be created or loaded, this branch is reached before the
			// protocol, charset, redirect and scheme settings, so the fallback client has none of
			// them.
			return new DefaultHttpClient(params);
		}
	}

	/**
	 * Gets the http client.
	 * 
	 * @return the http client
	 */
	public HttpClient getHttpClient() {
		return mHttpClient;
	}

	/**
	 * Adds the param.
	 * 
	 * @param name
	 *            the name
	 * @param value
	 *            the value
	 */
	public void addParam(String name, String value) {
		mHttpParams.add(new BasicNameValuePair(name, value));
	}

	/**
	 * Adds the param.
	 * 
	 * @param name
	 *            the name
	 * @param len
	 *            the len
	 */
	public void addParam(String name, double len) {
		// Java string concatenation formats the value, so 2 becomes "2.0" and 1e7 becomes "1.0E7".
		mHttpParams.add(new BasicNameValuePair(name, len + ""));
	}

	/**
	 * Adds the param.
	 * 
	 * @param name
	 *            the name
	 * @param len
	 *            the len
	 */
	public void addParam(String name, int len) {
		mHttpParams.add(new BasicNameValuePair(name, len + ""));
	}

	/**
	 * Adds the param.
	 * 
	 * @param name
	 *            the name
	 * @param len
	 *            the len
	 */
	public void addParam(String name, float len) {
		mHttpParams.add(new BasicNameValuePair(name, String.valueOf(len)));
	}

	public void get(String url) {
		Logger.e("RESTCLIENT", "GET: " + url);
		HttpGet Request;
		try {
			// The query string is appended to url exactly as given and starts with '?', so url
			// must not already contain a query.
			Request = (HttpGet) addHeaderParams(new HttpGet(url + getParams()));
			executeRequest(Request, url);
			// Clearing is skipped only when an exception escapes before this point, for example
			// from a null param value. The leftover params then go out with the next call. Network
			// failures are caught inside executeRequest, so the params are still cleared after
			// them.
			mHttpParams.removeAll(mHttpParams);
		} catch (Exception e1) {
			Log.e("RESTCLIENT", "Exception" + e1.toString());
			e1.printStackTrace();
		}

	}

	public void post(String url) {
		HttpPost Request = new HttpPost(url);
		try {
			// Headers are added first, then the body. Once a JSON body is set it replaces the form
			// params in the body on every later post, until setJSONString(null) is called.
			Request = (HttpPost) addBodyParams(addHeaderParams(Request));
			// getParams is used here only to build the log text. The POST params travel in the
			// body, not in the URL.
			Logger.e("RESTCLIENT", "POST: " + url + getParams());
			executeRequest(Request, url);
			mHttpParams.removeAll(mHttpParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String getErrorMessage() {
		return message;
	}

	public String getResponse() {
		return response;
	}

	/**
	 * Gets the response code.
	 * 
	 * @return the response code
	 */
	public int getResponseCode() {
		return responseCode;
	}

	public void setJSONString(String jsonString) {
		this.jsonBody = jsonString;
	}

	/**
	 * Adds the body params.
	 * 
	 * @param request
	 *            the request
	 * @return the http uri request
	 * @throws Exception
	 *             the exception
	 */
	private HttpUriRequest addBodyParams(HttpUriRequest request)
			throws Exception {
		// add json string to body params if have
		if (jsonBody != null) {
			request.addHeader(HTTP.CONTENT_TYPE, "application/json");
			if (request instanceof HttpPost) {
				((HttpPost) request)
						.setEntity(new StringEntity(jsonBody, HTTP.UTF_8));
			} else if (request instanceof HttpPut) {
				((HttpPut) request)
						.setEntity(new StringEntity(jsonBody, HTTP.UTF_8));
			}
		} else {
			// With no JSON body and no params, the request is sent with no entity.
			if (mHttpParams.isEmpty()) {

			} else {
				if (request instanceof HttpPost) {
					((HttpPost) request).setEntity(new UrlEncodedFormEntity(
							mHttpParams, HTTP.UTF_8));
					Log.e("RESTCLIENT", "POST PARAMS");
					Log.e("RESTCLIENT", new UrlEncodedFormEntity(mHttpParams,
							HTTP.UTF_8).toString());
				} else if (request instanceof HttpPut) {
					((HttpPut) request).setEntity(new UrlEncodedFormEntity(
							mHttpParams, HTTP.UTF_8));
				}
			}
		}
		return request;
	}

	/**
	 * Adds the header params.
	 * 
	 * @param request
	 *            the request
	 * @return the http uri request
	 * @throws Exception
	 *             the exception
	 */
	private HttpUriRequest addHeaderParams(HttpUriRequest request)
			throws Exception {
		Iterator<NameValuePair> iterator = mHttpHeaders.iterator();

		// Copies stored headers in list order. addHeader does not replace existing headers, so
		// repeated names are sent as repeated headers.
		while (iterator.hasNext()) {
			NameValuePair header = iterator.next();
			request.addHeader(header.getName(), header.getValue());
		}

		return request;

	}

	/**
	 * Gets the params.
	 * 
	 * @return the params
	 * @throws Exception
	 *             the exception
	 */
	private String getParams() throws Exception {

		// Names are used unencoded. Values are URL-encoded as UTF-8, and a null value throws.
		// After the leading '?' the length is 1, so the first pair gets no '&'. For example, [a=1,
		// b="x y"] gives "?a=1&b=x+y". An empty list gives "".
		StringBuffer combinedParams = new StringBuffer();
		Log.e("RESTCLIENT", "GET PARAMS");
		if (!mHttpParams.isEmpty()) {
			combinedParams.append("?");
		}

		for (NameValuePair p : mHttpParams) {
			String paramString = p.getName()
					+ "="
					+ URLEncoder.encode(p.getValue(),
							HTTP.UTF_8);
			if (combinedParams.length() > 1) {
				combinedParams.append("&" + p.getName() + "="
						+ URLEncoder.encode(p.getValue(), HTTP.UTF_8));
			} else {
				combinedParams.append(paramString);
			}
			Log.e("RESTCLIENT", p.getName()
					+ " - "
					+ URLEncoder.encode(p.getValue(),
							HTTP.UTF_8));
		}

		return combinedParams.toString();
	}

	/**
	 * Convert stream to string.
	 * 
	 * @param is
	 *            the inputstream
	 * @return the string result
	 */
	private static String convertStreamToString(InputStream is) {
		// Reads with the platform default charset and appends "\n" after every line, so CRLF
		// becomes LF and a non-empty result always ends in "\n". A read error returns the text
		// read up to that point. The stream is closed here.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder builder = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				builder.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return builder.toString();
	}

	/**
	 * Executes the request and stores status code, reason phrase and body.
	 * 
	 * @param request
	 *            the request
	 * @param url
	 *            the url
	 */

	private void executeRequest(HttpUriRequest request, String url) {
		// Resets the body so a failed call leaves it null. The response code and message keep
		// their previous values when no response arrives. Connect and read timeouts are each 20 s
		// and are written to the shared client params on every call.
		response = null;
		HttpParams httpParams = mHttpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, CONNECT_TIMEOUT);
		try {
			// Execute HTTP request then get result back.
			HttpResponse httpResponse = mHttpClient.execute(request);
			responseCode = httpResponse.getStatusLine().getStatusCode();
			message = httpResponse.getStatusLine().getReasonPhrase();

			HttpEntity entity = httpResponse.getEntity();
			if (entity != null) {

				InputStream instream = entity.getContent();
				response = convertStreamToString(instream);

				// Closing the input stream will trigger connection release
				instream.close();

			}

		} catch (ClientProtocolException e) {
			response = null;
			Logger.e("ClientProtocolException", "ClientProtocolException");
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			response = null;
			Logger.e("HTTP", "Connection is refuse");
			e.printStackTrace();
		} catch (IOException e) {
			response = null;
			// Connect timeouts are told apart from other IO errors only for logging. Both leave
			// the response null.
			if (e instanceof ConnectTimeoutException) {
				Logger.e("ConnectTimeoutException", "ConnectTimeoutException");
			} else {
				Logger.e("IOException", "IOException");
			}
			e.printStackTrace();
		}
	}

}
