/*
 * Sends one HTTP GET or POST request and turns the outcome into an HttpCallResult holding a status
 * code and a text body. The request method sets the connection headers and writes an optional form
 * body through the inner writer as modified UTF-8 bytes with no length prefix. On status 200 it
 * reads the body as plain or gzip text; on any other status it takes a URL-decoded "Exception"
 * response header. Any thrown exception is mapped to the timeout or client-error code, and the
 * error-message methods turn those codes into Chinese text. The request methods are synchronized,
 * so calls on one instance run one at a time.
 */
package com.tordaro.sdk.net.net;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebSettings;

import com.tordaro.sdk.net.exception.NetworkException;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.net.utilss.RuntimeContext;
import com.tordaro.sdk.net.utilss.StringHelper;
import com.tordaro.sdk.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

@SuppressWarnings("unused")
public class HttpUtility {
	public enum HttpMethod{
		GET,
		POST,
	}
//定义网络请求的超时时间
	protected static final int REQUEST_HTTP_TIMEOUT = 10000;
//	定义不同错误的code
	public static final int CALLRESULT_OK = 200;
	public static final int CALLRESULT_TIMEOUT = 408; // 网络访问超时
	public static final int CALLRESULT_USER_ERROR = 444; //客户端调用服务的方法的错误
	public static final int CALLRESULT_SERVER_ERROR = 555; //服务器端执行过程出错
	public String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public String getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(String proxyPort) {
		this.proxyPort = proxyPort;
	}

	String proxyHost;
	String proxyPort;
//	记录错误到消息之间的映射
	private TreeMap<Integer, Class<? extends Exception>> m_dicExceptionClass = new TreeMap<Integer, Class<? extends Exception>>();
	/**
	 * Passing null makes registerException return at once, so the instance keeps its own empty
	 * code-to-exception map.
	 */
	public HttpUtility() {
		registerException(null);
	}
	/**
	 * 调用WEB服务
	 * @param sUrl  http地址
	 * @param sEncode 编码格式
	 * @param sParameter 字符串参数
	 * @param method 调用的方式,get或者post
	 * @param nTimeOut 超时时间
	 * @return 调用结果
	 */
	@SuppressWarnings({ "deprecation", "static-access" })
	public synchronized HttpCallResult callHttpRequestAndResponse(String sUrl, String sEncode, String sParameter, HttpMethod method, int nTimeOut) {
		// Declared outside the try so the catch block can disconnect a connection that was opened
		// before the failure.
		HttpURLConnection objConn = null;
		HttpCallResult result = new HttpCallResult();
		URL m_objURL;
		try {
//	 创建一个url对象
			m_objURL = new URL(sUrl);
//			openConnection() 返回一个URLConnection对象，它表示到URL所引用的远程对象的连接。当与一个URL建立连接时，最初它并没有连接远程对象。
			objConn = (HttpURLConnection) m_objURL.openConnection();
//			URLConnection.setDoInput(boolrean newvalue) 方法，将此 URLConnection 的 doInput 字段的值设置为指定的值。 URL 连接可用于输入和/或输出。如果打算使用 URL 连接进行输入，则将 DoInput 标志设置为 true；
//			如果不打算使用，则设置为 false。默认值为 true。
			objConn.setDoInput(true);
//			setRequestMethod(String method) 方法，将该URLConnection 的请求方法设置为post 或get方法
//			此objConn为HttpURLConnection这个的子类
			objConn.setRequestMethod(method.toString());
//			Connection.setUseCaches(boolean newvalue) 方法，将此 URLConnection 的 useCaches 字段的值设置为指定的值。其中invalue指定此值。
			objConn.setUseCaches(false);
			objConn.setRequestProperty("Accept-Charset", sEncode);
			objConn.setRequestProperty("Accept-Encoding", "gzip");
			objConn.setRequestProperty("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			objConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// When getAPIVersion returns a level above JELLY_BEAN_MR1 (17), the device's default
			// WebView user agent is used; otherwise a fixed string is sent. Both end in "; JXTW".
			// BaseInfo.gContext must be an Activity here; otherwise the cast throws, and the catch
			// reports 444.
			if(CommonUtils.getAPIVersion((Activity)BaseInfo.gContext) > Build.VERSION_CODES.JELLY_BEAN_MR1){
				objConn.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(BaseInfo.gContext) + "; JXTW");
			}
			else{
				objConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; JXTW");
			}
			
			objConn.setRequestProperty("Cache-Control","no-cache");
			objConn.setRequestProperty("Pragma","no-cache");
			// The same nTimeOut, in milliseconds, bounds both connecting and each read. A
			// SocketTimeoutException from either lands in the timeout branch of the catch.
			objConn.setReadTimeout(nTimeOut);
			objConn.setConnectTimeout(nTimeOut);
			objConn.setInstanceFollowRedirects(true);
			// A body is written only for a non-blank parameter, so the wrapper that passes ""
			// sends none. More than 65535 encoded bytes makes the writer throw, and the catch
			// reports that as 444.
			if (StringHelper.isNotBlank(sParameter)) {
				objConn.setDoOutput(true);
				DataOutputStream printout = new DataOutputStream(objConn.getOutputStream());
				UTFwriter uw = new UTFwriter(printout);
				uw.writeUTF(sParameter);
				printout.close();
			}
			// Closing the output stream above completes the body before this call waits for the
			// status. Any status code, not only the four constants, can end up in state.
			result.state = objConn.getResponseCode();
			if (result.state == HttpURLConnection.HTTP_OK) {
				Map<String, List<String>> dicResponseHeaders = objConn.getHeaderFields();
				// Header map keys are case-sensitive, so both spellings are checked. Only "gzip"
				// is decompressed; any other encoding is read as text.
				if (dicResponseHeaders.containsKey("Content-Encoding") || dicResponseHeaders.containsKey("content-encoding")) {
					
					List<String> lsContentEncoding = dicResponseHeaders.get("Content-Encoding");
					if(lsContentEncoding == null){
						lsContentEncoding = dicResponseHeaders.get("content-encoding");
					}
					// Only the first Content-Encoding value is compared, and the match is exact,
					// so "GZIP" is read as text.
					if (lsContentEncoding.get(0).equals("gzip")) {
						result.result = readZipResponse(objConn);
					}
					else{
						result.result = readTextResponse(objConn);
					}
				}
				else{
					result.result = readTextResponse(objConn);
				}
			}
			else{
				// On a non-200 status the body is not read. The text comes from an "Exception"
				// response header, URL-decoded as UTF-8, or is "" when that header is absent.
				result.result = objConn.getHeaderField("Exception");
				if(result.result == null){
					result.result="";
				}
				else{
					result.result = URLDecoder.decode(result.result, "utf8");
				}
			}
			
			objConn.disconnect();
		} catch (Exception ex) {
			// String.valueOf turns a null message into "null", so the substring test cannot throw.
			// An exception whose message contains "timed out" is treated like
			// SocketTimeoutException.
			if(ex instanceof SocketTimeoutException || String.valueOf(ex.getMessage()).indexOf("timed out") >=0){
				result.state = HttpUtility.CALLRESULT_TIMEOUT;
				result.result = getErrMsgInner(result);
				if(result.result == null){
					result.result = ex.getMessage();
				}
			}
			else{
				// Every other failure, such as a malformed URL, an I/O error or an error while
				// reading the body, becomes 444 with the raw exception message, which may be null.
				result.state = HttpUtility.CALLRESULT_USER_ERROR;
				result.result = ex.getMessage();
			}
			if (objConn != null) {
				objConn.disconnect();
			}
		}
		return result;
	}

	/**
	 * 获取错误信息
	 * @param objResult
	 * @return
	 */
	public String getErrMsg(HttpCallResult objResult){
		// Any code for which getErrMsgInner returns null falls back to "未知错误". This includes 200
		// and any code not among the constants.
		String sResult = getErrMsgInner(objResult);
		
		if(sResult == null){
			return "未知错误";
		}
		
		return sResult; 
	}

	public String getErrMsgInner(HttpCallResult objResult){
		String sResult = null;
		
		// Returns null for 200 and for any unlisted code. 555 and 444 prefix the stored result
		// text, while 408 ignores it. For example, state 444 with result "Connection refused"
		// gives "客户端调用服务的方法出错，Connection refused".
		switch (objResult.state) {
		//未知
		case HttpUtility.CALLRESULT_OK:
			break;
		//服务器出错	
		case HttpUtility.CALLRESULT_SERVER_ERROR:
			sResult = "服务器出错," + objResult.result;
			break;
		//客户端权限错误
		case HttpUtility.CALLRESULT_USER_ERROR:
			sResult = "客户端调用服务的方法出错，" + objResult.result;
			break;
		//超时	
		case HttpUtility.CALLRESULT_TIMEOUT:
			sResult =  "访问网络超时";
			break;	
			default:
			break;
		}	
		
		 
		return sResult; 
	}

	/**
	 * 调用WEB服务
	 *@param sUrl http地址
	 *@param sEncode 编码格式
	 *@param nTimeOut 超时时间 
	 *@param method 类型
	 */
	public HttpCallResult callHttpRequestAndResponseWithoutParameter(String sUrl, String sEncode, int nTimeOut, HttpMethod method) {
		// Passes an empty parameter, so no request body is written whatever the method.
		return callHttpRequestAndResponse(sUrl, sEncode,"",method, nTimeOut);
	}

	public synchronized HttpCallResult callHttpRequestAndResponse(String sUrl, String sEncode, String sParameter, HttpMethod method) {
		// Uses the 10000 ms default for both the connect and the read timeout.
		return callHttpRequestAndResponse(sUrl, sEncode, sParameter, method, REQUEST_HTTP_TIMEOUT);
	}
	/**
	 * 从响应流中读取文本数据
	 *@param conn http连接 接口 URLConnection 的子接口
	 * @throws IOException,UnsupportedEncodingException
	 */
	@SuppressWarnings("deprecation")
	public static String readTextResponse(HttpURLConnection conn) throws IOException, UnsupportedEncodingException, NetworkException {
		
		//获取响应内容的长度
		int nlength = conn.getContentLength();
		RuntimeContext.writeDebugMsg("HttpUtility", String.format("readResponse http length %s", String.valueOf(nlength)));
		int nReadLength = 0;
		int nStepReadLength;
		InputStream objInputStream = conn.getInputStream();
		// With a positive declared length, the whole body is collected into one array of exactly
		// that size and decoded as UTF-8.
		if (nlength > 0) {
			byte[] tempBuffer = null;
			byte[] buffer = new byte[nlength];
			while (true){
				nStepReadLength = objInputStream.read(buffer, 0, nlength);
				RuntimeContext.writeDebugMsg("HttpUtility", String.format("InputStream read length %s", String.valueOf(nStepReadLength)));
				if (nStepReadLength > 0) {
					// A read longer than the bytes still expected throws NetworkException; each
					// read asks for up to nlength bytes, not just the remainder.
					if(nStepReadLength > nlength - nReadLength){
						throw new NetworkException("读取网络数据时出现数据逻辑错误");
					}
					// The first non-empty read keeps its array as the result, and a fresh scratch
					// array takes its place. Later reads land in the scratch array at offset 0 and
					// are copied in after the bytes already read. For a length of 10 read as 6
					// then 4, bytes 0–5 stay in place, the 4 new bytes go to positions 6–9, and
					// nReadLength reaches 10.
					if(tempBuffer == null){
						tempBuffer = buffer;
						buffer = new byte[nlength];
					}
					else{
						for(int i=0;i<nStepReadLength;i++){
							tempBuffer[nReadLength + i] = buffer[i]; 
							buffer[i] = 0;
						}
					}
					nReadLength += nStepReadLength;
				}
				
				// The loop ends once the declared length is reached or the stream ends; a read of
				// 0 simply loops again.
				if(nReadLength >= nlength || nStepReadLength == -1){
					break;
				}
			};
			objInputStream.close();
			if(tempBuffer != null){
				buffer = tempBuffer;
			}
			// A stream that ends early, say after 7 of 10 bytes, leaves nReadLength short and
			// throws NetworkException.
			if(nReadLength != nlength){
				throw new NetworkException("读取网络数据时出现数据不一致的缺陷");
			}
			return new String(buffer,"utf-8");
		}
		else{
			// With no length (-1) or zero, the lines are read to the end and joined with "\n". On
			// an empty stream this is null.
			BufferedReader objReader = new BufferedReader(new InputStreamReader(objInputStream, "utf-8"));
			String sReturnData = objReader.readLine();
			String sLine;
			while (sReturnData != null && (sLine = objReader.readLine()) != null) {
				sReturnData += "\n" + sLine;
			}
			objInputStream.close();
			return sReturnData;
		}
	}
	/**
	 * 从响应流中读取gzip压缩的文本数据
	 *@param conn http连接 URLConnection 的子接口
	 */
	public static String readZipResponse(HttpURLConnection conn) throws IOException {
		byte[] aryBuffer = new byte[128];
		byte[] aryContent = new byte[0];
		byte[] bTemp = null;
		//通过conn.getInputStream()获取URLConnection的用于读入此连接传来信息的InputStream的流
		InputStream objResponseStream = conn.getInputStream();
		int nTotalReadCount = 0;
		int nCount = 0;
//		int read(byte b[], int off, int len) 将输入流中最多 len 个数据字节读入 byte 数组。尝试读取 len 个字节，但读取的字节也可能小于该值。以整数形式返回实际读取的字节数。
		while ((nCount = objResponseStream.read(aryBuffer, 0, aryBuffer.length)) != -1) {
			nTotalReadCount = aryContent.length;
			bTemp = aryContent;
			aryContent = new byte[aryContent.length + nCount];
			// 使用arraycopy对数组进行拷贝
			System.arraycopy(bTemp, 0, aryContent, 0, bTemp.length);
			System.arraycopy(aryBuffer, 0, aryContent, nTotalReadCount, nCount);
		}
		objResponseStream.close();
		// Decompression starts only after the full stream is in memory; bytes without a valid gzip
		// header make it throw IOException.
		return decompressGZIPContent(aryContent);
	}

	/**
	 * 注册异常
	 * @param mapExceptionClass
	 */
	public void registerException(TreeMap<Integer, Class<? extends Exception>> mapExceptionClass) {
		// Null keeps the current map. Otherwise the current map is cleared, then replaced by the
		// caller's map, which registerExceptionEntry then writes into directly.
		if(mapExceptionClass == null){
			return;
		}
		m_dicExceptionClass.clear();
		m_dicExceptionClass = mapExceptionClass;
	}
	
	/**
	 * 注册异常
	 * @param nErrCode
	 * @param classException
	 */
	protected void registerExceptionEntry(int nErrCode,Class<? extends Exception> classException) {
		// Registering a code that is already present replaces its exception class.
		m_dicExceptionClass.put(nErrCode,classException);
	}
	
	private static String decompressGZIPContent(byte[] aryContent) throws IOException {
		byte[] aryBuffer = new byte[128];// 默认128个字节
		byte[] aryDecompressedContent = new byte[0];
		byte[] aryTemp = null;
		int nDecompressedLen = 0;
		int nStartPos = 0;
		GZIPInputStream gzipInputStream = null;
		try {
			// Inflates in 128-byte reads, growing the output array by each chunk the same way
			// readZipResponse grows its input, then decodes the result as UTF-8.
			gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(aryContent));
//			public abstract int read()
//							throws IOException 从输入流读取数据的下一个字节。以 int 类型返回字节，范围为 0 到 255。如果因为已经到达流末尾而没有可用的字节，则返回值 -1。
			while ((nDecompressedLen = gzipInputStream.read(aryBuffer)) != -1) {
				nStartPos = aryDecompressedContent.length;
				aryTemp = aryDecompressedContent;
				aryDecompressedContent = new byte[aryDecompressedContent.length + nDecompressedLen];

				System.arraycopy(aryTemp, 0, aryDecompressedContent, 0, aryTemp.length);

				System.arraycopy(aryBuffer, 0, aryDecompressedContent, nStartPos, nDecompressedLen);
			}

		} catch (IOException ex) {
			// The exception is rethrown unchanged; the finally block still closes the gzip stream.
			throw ex;
		} finally {
			if (gzipInputStream != null) {
				gzipInputStream.close();
			}
		}
		return new String(aryDecompressedContent, "utf8");
	}

	/**
	 * Writes a string as modified UTF-8, the encoding DataOutputStream.writeUTF uses, but without
	 * its two-byte length prefix, so the request body is only the encoded bytes.
	 */
	private class UTFwriter {
		public DataOutputStream dataOutputStream;

		public UTFwriter(DataOutputStream dataOutputStream) {
			super();
			this.dataOutputStream = dataOutputStream;
		}

		/**
		 * Counts encoded bytes per char: 1 for 1–127, 2 for 0 and for 128–2047, and 3 for anything
		 * higher, so a surrogate pair counts 6. For "a中" this gives 1 + 3 = 4.
		 */
		private long countUTFBytes(String str) {
			int utfCount = 0;
			int length = str.length();

			for (int i = 0; i < length; i++) {
				int charValue = str.charAt(i);

				if (charValue > 0 && charValue <= 127) {
					utfCount++;
				} else if (charValue <= 2047) {
					utfCount += 2;
				} else {
					utfCount += 3;
				}
			}
			return utfCount;
		}

		// 写入不带长度前缀的modified UTF-8字节
		public final void writeUTF(String str) throws IOException {
			long count = countUTFBytes(str);
			// Keeps the 65535-byte limit of DataOutputStream.writeUTF even though no length prefix
			// is written.
			if (count > 65535) {
				throw new UTFDataFormatException("UTFwrite");
			}
			writeUTFBytes(str, count);
		}

		void writeUTFBytes(String str, long count) throws IOException {
			int utfCount = (int) count;
			int length = str.length();
			byte[] utfBytes = new byte[utfCount];

			int utfIndex = 0;
			int i = 0;

			for (; i < length; i++) {
				int charValue = str.charAt(i);

				// Char 0 fails the first test and becomes the two bytes 0xC0 0x80. For 'é' (233),
				// the two-byte branch gives 0xC3 0xA9, that is 0xC0 | 3 and 0x80 | 41.
				if (charValue > 0 && charValue <= 127) {
					utfBytes[utfIndex++] = (byte) charValue;
				} else if (charValue <= 2047) {
					utfBytes[utfIndex++] = (byte) (0xc0 | (0x1f & (charValue >> 6)));
					utfBytes[utfIndex++] = (byte) (0x80 | (0x3f & charValue));
				} else {
					// The three-byte form holds the top 4 bits, the middle 6 bits and the low 6
					// bits, so '中' (0x4E2D) becomes 0xE4 0xB8 0xAD.
					utfBytes[utfIndex++] = (byte) (0xe0 | (0x0f & (charValue >> 12)));
					utfBytes[utfIndex++] = (byte) (0x80 | (0x3f & (charValue >> 6)));
					utfBytes[utfIndex++] = (byte) (0x80 | (0x3f & charValue));
				}
			}
			// utfIndex ends equal to count, because both loops apply the same byte rules to each
			// char.
			dataOutputStream.write(utfBytes, 0, utfIndex);
		}
	}
}
