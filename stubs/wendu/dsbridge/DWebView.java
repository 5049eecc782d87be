// Stand-in for DSBridge (X5 flavour): a WebView whose page script calls the Java objects added here and is called back by name.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

/**
 * Page to Java: the script calls {@code _dsbridge.call("namespace.method", '{"data":arg,"_dscbstub":"cb"}')}
 * and gets back {@code {"code":0,"data":result}} (code -1: no such method). A method annotated
 * {@link JavascriptInterface} takes the argument and/or a {@link CompletionHandler} as its last
 * parameter; the handler's value reaches the page as {@code window[cb](value)}. Methods run on the main
 * thread. Java to page: {@link #callHandler} calls {@code window._handleMessageFromNative({method, callbackId, data})}
 * with data the JSON text of the arguments.
 */
public class DWebView extends WebView {
    private final Map<String, Object> mJavascriptObjects = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mCallId;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Methods of object become callable from the page as "namespace.method". */
    public void addJavascriptObject(Object object, String namespace) {
        mJavascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public void callHandler(String method, Object[] args) {
        JSONObject message = new JSONObject();
        try {
            message.put("method", method).put("callbackId", ++mCallId)
                    .put("data", new JSONArray(args == null ? Arrays.asList() : Arrays.asList(args)).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // The page's return value is dropped here. DSBridge can hand it to an OnReturnValue
        // callback, and it holds calls made before the page's bridge is ready.
        evaluate("window._handleMessageFromNative&&window._handleMessageFromNative(" + message + ")");
    }

    private void evaluate(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    private static String toJs(Object value) {
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(JSONObject.wrap(value));
    }

    /** The object the page's script reaches as _dsbridge. */
    public final class Bridge {
        @JavascriptInterface
        public String call(String name, String argJson) {
            JSONObject result = new JSONObject();
            try {
                result.put("code", -1);
                int dot = name.lastIndexOf('.');
                Object target = mJavascriptObjects.get(dot < 0 ? "" : name.substring(0, dot));
                String methodName = name.substring(dot + 1);
                JSONObject arg = argJson == null || argJson.isEmpty() ? new JSONObject() : new JSONObject(argJson);
                Object data = arg.isNull("data") ? null : arg.get("data");
                String callback = arg.optString("_dscbstub", null);
                Method method = target == null ? null : find(target, methodName);
                if (method != null) {
                    result.put("code", 0).put("data", JSONObject.wrap(invoke(target, method, data, callback)));
                }
            } catch (Exception e) {
                Log.w("DWebView", "call " + name + " failed", e);
            }
            return result.toString();
        }

        private Method find(Object target, String name) {
            for (Method m : target.getClass().getMethods()) {
                // Any annotated method with up to two parameters is accepted here. DSBridge needs
                // the argument as the first parameter, with an optional CompletionHandler second.
                if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class) && m.getParameterTypes().length <= 2) {
                    return m;
                }
            }
            return null;
        }

        private Object invoke(final Object target, final Method method, Object data, final String callback) throws Exception {
            Class<?>[] types = method.getParameterTypes();
            final Object[] params = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                params[i] = types[i] == CompletionHandler.class ? new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object value) {
                        if (callback != null) {
                            evaluate("window." + callback + "&&(window." + callback + "(" + toJs(value) + "),delete window." + callback + ")");
                        }
                    }

                    @Override
                    public void complete() {
                        complete(null);
                    }
                } : data;
            }
            FutureTask<Object> task = new FutureTask<>(new java.util.concurrent.Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    return method.invoke(target, params);
                }
            });
            // Methods run on the main thread here, with the calling thread blocking on the result.
            // DSBridge invokes them directly on the WebView's JavaBridge thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                mMainHandler.post(task);
            }
            return task.get();
        }
    }
}
