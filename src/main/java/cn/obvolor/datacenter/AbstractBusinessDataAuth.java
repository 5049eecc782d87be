/*
 * Sends an authorization request to a master server as a text POST and, when the master fails or
 * its reply does not parse as OK, repeats the same request once against a slave URL. execSync and
 * execSyncWithHttps block and return the value built by parseContentBody, while exec posts
 * asynchronously and reports through onSuccess or onFail. Subclasses supply getParser and
 * parseContentBody; with the default null parser the sync calls return null and exec reports a
 * failure. The fallback is tracked in instance fields that all three entry points share, and a
 * call is told apart from its own slave retry only by its URL matching slaveUrl while
 * bSlaveHttpStatus is set.
 */
package cn.obvolor.datacenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.ConnectException;
import cn.obvolor.network.httprequest.PostTextHttp;

import org.json.JSONObject;

/**
 * 数据中心业务基类
 *
 * @param <T> 子类继承AbstractBusinessDataAuth指定的泛型类
 */
public class AbstractBusinessDataAuth<T> {
	// 请求数据对象
	private PostTextHttp httpPost;
	public String masterIp = ConstConfig.getAuthorizeUrlPrefix();
	/**
	 * An empty slave prefix turns the fallback off in all three request methods.
	 */
	public String slaveIp = ConstConfig.getSlaveAuthorizeUrlPrefix();
	/**
	 * Built once with the object: every slave retry posts here, whatever prefix the caller passed
	 * for the master.
	 */
	public String slaveUrl = slaveIp + "auth";
	/**
	 * Runtime class name, so log lines name the subclass.
	 */
	private String tag = this.getClass().getName();
	/**
	 * 主服务器是否返回结果
	 */
	private boolean isReturn = false;
	/**
	 * 判断是否正在请求从服务器
	 */
	private boolean bSlaveHttpStatus = false;
	/**
	 * 主服务器出错码
	 */
	private int masterCode = 0;
	/**
	 * 主服务器出错信息
	 */
	private String masterMsg = "";

	/**
	 * Returns parseContentBody of the reply body once the parser calls it OK. On an error reply, a
	 * null parser or a master ConnectException, it retries once on slaveUrl by recursion and
	 * returns that result. If slaveIp is empty it instead returns the parsed error body, or null
	 * when there is no reply or parser. A ConnectException during the slave retry reaches the
	 * caller.
	 */
	protected T execSync(String urlPrefix, String content) {
		T tValue = null;
		// A call that is not the slave retry starts with fresh fallback flags.
		if (!bSlaveHttpStatus || !TextUtils.equals(slaveUrl, urlPrefix)) {
			isReturn = false;
			bSlaveHttpStatus = false;
		}
		httpPost = new PostTextHttp();
		httpPost.setURL(urlPrefix);

		String reponseContent = null;
		Parser parser = getParser();
		// 同步请求
		try {
			reponseContent = httpPost.postUrlEncodeContentSync(content);

			CustomLog.d(tag, " ResponseContent = " + reponseContent);

			if (parser != null) {
				parser.parse(reponseContent);
				if (parser.isOk()) {
					if (reponseContent != null) {
						isReturn = true;
						tValue = parseContentBody(parser.getBody());
						return tValue;
					}
				} else {
					// These flags are reset at the start of each call other than the slave retry,
					// so each call falls back to the slave at most once.
					if (!bSlaveHttpStatus && !isReturn) {
						if (TextUtils.isEmpty(slaveIp)) {
							CustomLog.d(tag, "从服务器IP为空 0,onFail");
							
							if (reponseContent != null) {
								isReturn = true;
								tValue = parseContentBody(parser.getBody());
								return tValue;
							}
						} else {
							CustomLog.d(tag, "请求从服务器 0: url = " + slaveUrl);
							CustomLog.w(tag, "connect to slave server: "
									+ content);
							// Set before recursing so the nested call keeps its flags, because its
							// URL equals slaveUrl, and takes the already-on-slave branches instead
							// of retrying again.
							bSlaveHttpStatus = true;
							httpPost = null;
							return execSync(slaveUrl, content);
						}
					}else{
						// Reached on the slave retry: the slave's error reply goes to
						// parseContentBody like a success.
						if (reponseContent != null) {
							isReturn = true;
							tValue = parseContentBody(parser.getBody());
							return tValue;
						}
					}
				}
			}else{
				if (!bSlaveHttpStatus && !isReturn) {
					if (TextUtils.isEmpty(slaveIp)) {
						CustomLog.d(tag, "从服务器IP为空 0,onFail");
						
						if (reponseContent != null && parser != null) {
							isReturn = true;
							tValue = parseContentBody(parser.getBody());
							return tValue;
						}
					} else {
						CustomLog.d(tag, "请求从服务器 0: url = " + slaveUrl);
						CustomLog.w(tag, "connect to slave server: "
								+ content);
						bSlaveHttpStatus = true;
						httpPost = null;
						return execSync(slaveUrl, content);
					}
				}else{
					if (reponseContent != null && parser != null) {
						isReturn = true;
						tValue = parseContentBody(parser.getBody());
						return tValue;
					}
				}
			}
		} catch (ConnectException e) {
			CustomLog.e(tag, "ConnectException");

			// Only the slave retry rethrows; on the master the error is dropped and the finally
			// block below moves on to the slave.
			if (bSlaveHttpStatus) {
				throw new ConnectException(e.getMessage());
			}
		} finally {
			// Runs after every exit from the try but acts only when nothing was returned and no
			// slave retry began, for example after a master ConnectException. Because it returns,
			// its result replaces whatever the try block was returning or throwing.
			if (!bSlaveHttpStatus && !isReturn) {
				if (TextUtils.isEmpty(slaveIp)) {
					CustomLog.d(tag, "从服务器IP为空 1,onFail");
					
					if (reponseContent != null && parser != null) {
						isReturn = true;
						return parseContentBody(parser.getBody());
					}
				} else {
					CustomLog.d(tag, "请求从服务器 1: url = " + slaveUrl);
					CustomLog.w(tag, "connect to slave server: "
							+ content);
					bSlaveHttpStatus = true;
					httpPost = null;
					tValue = execSync(slaveUrl, content);
					return tValue;
				}
			}
		}

		// Null when every branch declined to parse, e.g. slaveIp is empty and there was no reply.
		return tValue;
	}

	/**
	 * Same master-then-slave flow as execSync over HTTPS with cert, but without the
	 * already-on-slave branches: an error reply or null parser on the slave retry falls through to
	 * return null instead of being parsed.
	 */
	protected T execSyncWithHttps(String urlPrefix, String cert, String content) {
		T tValue = null;
		if (!bSlaveHttpStatus || !TextUtils.equals(slaveUrl, urlPrefix)) {
			isReturn = false;
			bSlaveHttpStatus = false;
		}
		httpPost = new PostTextHttp();
		httpPost.setURL(urlPrefix);

		String reponseContent = null;
		Parser parser = getParser();
		// 同步请求
		try {
			reponseContent = httpPost.postUrlContentSyncWithHttps(content, cert);

			CustomLog.d(tag, " ResponseContent = " + reponseContent);

			if (parser != null) {
				parser.parse(reponseContent);
				
				if (parser.isOk()) {
					if (reponseContent != null) {
						isReturn = true;
						tValue = parseContentBody(parser.getBody());
						return tValue;
					}
				} else {
					if (!bSlaveHttpStatus && !isReturn) {
						if (TextUtils.isEmpty(slaveIp)) {
							CustomLog.d(tag, "从服务器IP为空,onFail");
							
							if (reponseContent != null) {
								isReturn = true;
								tValue = parseContentBody(parser.getBody());
								return tValue;
							}
						} else {
							CustomLog.d(tag, "请求从服务器: url = " + slaveUrl);
							CustomLog.w(tag, "connect to slave server: "
									+ cert);
							bSlaveHttpStatus = true;
							httpPost = null;
							return execSyncWithHttps(slaveUrl, cert, content);
						}
					}
				}
			}else{
				if (!bSlaveHttpStatus && !isReturn) {
					if (TextUtils.isEmpty(slaveIp)) {
						CustomLog.d(tag, "从服务器IP为空,onFail");
						
						if (reponseContent != null && parser != null) {
							isReturn = true;
							tValue = parseContentBody(parser.getBody());
							return tValue;
						}
					} else {
						CustomLog.d(tag, "请求从服务器: url = " + slaveUrl);
						CustomLog.w(tag, "connect to slave server: "
								+ cert);
						bSlaveHttpStatus = true;
						httpPost = null;
						return execSyncWithHttps(slaveUrl, cert, content);
					}
				}
			}
		} catch (ConnectException e) {
			CustomLog.e(tag, "ConnectException");

			if (bSlaveHttpStatus) {
				throw new ConnectException(e.getMessage());
			}
		} finally {
			if (!bSlaveHttpStatus && !isReturn) {
				if (TextUtils.isEmpty(slaveIp)) {
					CustomLog.d(tag, "从服务器IP为空,onFail");
					
					if (reponseContent != null && parser != null) {
						isReturn = true;
						tValue = parseContentBody(parser.getBody());
						return tValue;
					}
				} else {
					CustomLog.d(tag, "请求从服务器: url = " + slaveUrl);
					CustomLog.w(tag, "connect to slave server: "
							+ cert);
					bSlaveHttpStatus = true;
					httpPost = null;
					tValue = execSyncWithHttps(slaveUrl, cert, content);
					return tValue;
				}
			}
		}

		return tValue;
	}
			
	// 发起异步请求
	protected int exec(final String urlPrefix, final String content) {
		// 判断是否正在请求
		if (httpPost != null) {
			// The slave retry clears httpPost before calling exec again, so it is not refused
			// here.
			return -1;
		}
		// A call that is not the slave retry starts with fresh fallback state.
		if (!bSlaveHttpStatus || !TextUtils.equals(slaveUrl, urlPrefix)) {
			// Unlike the sync methods, the saved master error is reset too, so it only carries
			// from one exec call into its own retry.
			bSlaveHttpStatus = false;
			masterCode = 0;
			masterMsg = "";
		}
		// 创建请求
		httpPost = new PostTextHttp() {

			/**
			 * 请求数据异常
			 */
			@Override
			protected void onRequestFailed(int statusCode) {
				CustomLog.e(tag, "onRequestFailed. statusCode =" + statusCode);
				// The request has ended, so exec may accept a new one.
				httpPost = null;
				// 通过返回码statusCode判断失败原因
				// statusCode 为0:估计连接异常
				if (statusCode != 0) {
					// Only a nonzero status is retried on the slave; statusCode 0 goes straight to
					// onFail.
					if (!bSlaveHttpStatus && !slaveIp.isEmpty()) {
						CustomLog.w(tag, "connect to slave server" + content);
						// 将申请从服务器标志置为true
						bSlaveHttpStatus = true;
						httpPost = null;

						// 异步请求
						exec(slaveUrl, content);
						return;
					}

					// masterCode and masterMsg are set only when the master sent a not-OK reply,
					// so the master's error wins even if the slave then fails another way: master
					// header value 5 with body "x", then a slave failure with status 500, gives
					// onFail(5, "x").
					if (masterMsg != null && masterMsg.length() > 0
							&& masterCode != 0) {
						onFail(masterCode, masterMsg);
						return;
					}

					// With no saved master error, this status goes out with null info.
					onFail(statusCode, null);
				} else {
					if (masterMsg != null && masterMsg.length() > 0
							&& masterCode != 0) {
						onFail(masterCode, masterMsg);
						return;
					}

					onFail(statusCode, "网络不给力,请稍后重试!");
				}
			}

			/**
			 * 请求数据正常返回
			 */
			@Override
			protected void onRequestFinished(int statusCode, String responseBody) {
				CustomLog.d("onRequestFinished:", responseBody);
				// The request has ended, so exec may accept a new one.
				httpPost = null;
				// A new parser is requested for every reply; with the default getParser this is
				// null and the request fails with -131073.
				Parser parser = getParser();
				// 汇报解析异常
				if (parser == null) {
					onFail(-131073, "服务器数据异常!");
					return;
				}

				// 解析结果
				parser.parse(responseBody);

				// 判断解析的数据是否合法
				if (parser.isOk()) {
					// ClassCastException and NumberFormatException from parseContentBody or
					// onSuccess become onFail with their own codes; other exceptions are not
					// caught here.
					try {
						onSuccess(parseContentBody(parser.getBody()));

					} catch (ClassCastException e) {
						onFail(-131075, "服务器数据异常!");

					} catch (NumberFormatException e) {
						onFail(-131076, "服务器数据异常!");
					}
				} else {
					if (!bSlaveHttpStatus && !slaveIp.isEmpty()) {

						CustomLog.w(tag, "connect to slave server" + content);

						// Saved before the retry so it can be reported instead of the slave's
						// result if the slave also fails.
						masterCode = parser.getHeaderValue();
						masterMsg = parser.getBody().toString();
						bSlaveHttpStatus = true;
						httpPost = null;

						// The int result of the retry is ignored.
						exec(slaveUrl, content);
						return;
					}

					if (masterMsg != null && masterMsg.length() > 0
							&& masterCode != 0) {
						onFail(masterCode, masterMsg);
						return;
					}

					// Reached on a not-OK slave reply with no saved master error, or on the master
					// when slaveIp is empty.
					onFail(parser.getHeaderValue(), parser.getBody().toString());
				}
			}
		};
		httpPost.setURL(urlPrefix);
		// Returns whatever postUrlEncodeContent returns; the outcome arrives later through the
		// callbacks above.
		return httpPost.postUrlEncodeContent(content);
	}

	// 取消操作
	public void cancel() {
		// Nothing in flight, or the request already ended.
		if (httpPost == null) {
			return;
		}
		try {
			// 取消请求
			httpPost.cancel();

			// Lets the next exec start instead of returning -1.
			httpPost = null;
		} catch (Exception e) {
			CustomLog.e(tag, "cancel:" + e.toString());
		}
	}

	/**
	 * 请求失败 ; 子类继承
	 * 
	 * @param statusCode
	 *            返回失败码
	 * @param statusInfo
	 *            返回失败信息
	 */
	protected void onFail(int statusCode, String statusInfo) {
		// Default only logs; subclasses override to receive the code and message that exec chose.
		CustomLog.e(tag, "onFail, statusCode = " + statusCode + " statusInfo = "
				+ statusInfo);
	}

	/**
	 * 请求成功; 子类继承
	 * 
	 * @param t
	 *            执行返回值
	 */
	protected void onSuccess(T t) {

	}

	/**
	 * 获得 解析器; 子类继承
	 * 
	 * @return 解析器
	 */
	protected Parser getParser() {
		// Default null parser: the sync methods then fall back to the slave and return null, and
		// exec reports -131073.
		return null;
	}

	/**
	 * The status code is dropped; only the JSON reaches parseContentBody(JSONObject), the overload
	 * the request methods call.
	 */
	protected T parseContentBody(int statusCode, JSONObject json)
			throws InvalidateResponseException {
		return parseContentBody(json);
	}

	/**
	 * 解析
	 */
	protected T parseContentBody(JSONObject json) {
		// Default null: without an override the sync methods return null and exec calls
		// onSuccess(null).
		return null;
	}
}
