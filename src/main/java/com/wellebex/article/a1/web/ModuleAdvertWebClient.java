package com.wellebex.article.a1.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import com.wellebex.R;
import com.wellebex.article.a1.listener.IWebClientListener;
import com.wellebex.bridge.view.web.WellebexJavascriptInterface;
import com.wellebex.bridge.view.web.WellebexWebViewClient;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.jsbridge.WellebexBridgeHandler;
import com.wellebex.core.jsbridge.WellebexBridgeUtil;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.core.jsbridge.WellebexDefaultHandler;
import com.wellebex.core.jsbridge.WellebexMessage;
import com.wellebex.core.util.Handler_File;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebViewClient
 * 
 */
public class ModuleAdvertWebClient extends WellebexWebViewClient
{
    
    /**
     * Holds two kinds of pending callbacks: those for callHandler, keyed by generated callback id,
     * and those for fetchQueue, keyed by function name. Each is removed when it fires.
     */
    private Map<String, WellebexCallBackFunction> responseCallbacks = new HashMap<String, WellebexCallBackFunction>();
    
    /**
     * Native handlers registered by name, looked up for each request the page sends.
     */
    private Map<String, WellebexBridgeHandler> messageHandlers = new HashMap<String, WellebexBridgeHandler>();
    
    /**
     * Receives requests whose handler name is empty or not registered.
     */
    private WellebexBridgeHandler defaultHandler = new WellebexDefaultHandler();
    
    // 初始时缓存数据
    private List<WellebexMessage> startupMessage = new ArrayList<WellebexMessage>();
    
    /**
     * Counter that keeps callback ids unique; it grows by one for each callHandler call that
     * passes a callback.
     */
    private long uniqueId = 0L;
    
    @Override
    public void setJavascriptInterface(WellebexJavascriptInterface javaScriptInterface)
    {
        super.setJavascriptInterface(javaScriptInterface);
        // Handler registration happens at attach time, so the interface's web view and activity
        // must already be set.
        if (javaScriptInterface != null && javaScriptInterface instanceof ModuleAdvertJavaScriptInterface)
        {
            ((ModuleAdvertJavaScriptInterface)javaScriptInterface).initJavaScriptMethod(this);
        }
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // The activity hosting the web view gets the first say if it implements
        // IWebClientListener; returning true from it stops all handling here.
        if (view.getContext() instanceof IWebClientListener)
        {
            if (((IWebClientListener)view.getContext()).shouldOverrideUrlLoading(view, url))
            {
                return true;
            }
        }
        boolean b = false;
        if (null == url)
        {
            // A null URL is reported as handled, so the WebView does not navigate.
            return true;
        }
        try
        {
            // A decoding failure leaves the URL unchanged. Example: tel%3A123 becomes tel:123 and
            // so matches the tel branch below.
            url = URLDecoder.decode(url, "utf-8");
        }
        catch (Exception e2)
        {
        }
        // 处理tel请求
        if (url.startsWith("tel:"))
        {
            try
            {
                // Opens the dialer rather than placing the call; a launch failure is ignored and
                // the URL still counts as handled.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            catch (Exception e)
            {
            }
            b = true;
        }
        // 处理系统请求
        else if (url.startsWith("wellebex://"))
        {
            // Bridge URLs are always consumed, but acted on only when a JavaScript interface has
            // been attached.
            if (javaScriptInterface != null)
            {
                if (url.startsWith("wellebex://return/"))
                {// 如果是返回数据
                    handlerReturnData(url);
                }
                else
                {
                    flushMessageQueue();
                }
            }
            b = true;
        }
        // Any other URL returns false, so the WebView loads it itself.
        return b;
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        // The listener is told after the base client, unlike onPageFinished where it is told
        // first.
        if (view.getContext() instanceof IWebClientListener)
        {
            ((IWebClientListener)view.getContext()).onPageStarted(view, url, favicon);
        }
    }
    
    @Override
    public void onPageFinished(WebView view, String url)
    {
        if (view.getContext() instanceof IWebClientListener)
        {
            ((IWebClientListener)view.getContext()).onPageFinished(view, url);
        }
        
        // 加载本地JS库
        loadLocalJs();
        
        // The local script is run before buffered messages are sent, because each sent command
        // calls WellebexBridge.handleMessageFromNative in the page. Setting the buffer to null
        // makes every later queueMessage dispatch at once.
        if (startupMessage != null)
        {
            for (WellebexMessage m : startupMessage)
            {
                dispatchMessage(m);
            }
            startupMessage = null;
        }
        
        super.onPageFinished(view, url);
    }
    
    /**
     * 加载本地的JS库文件
     */
    private void loadLocalJs()
    {
        try
        {
            // Runs on every finished page, so each newly loaded page receives the script again;
            // read or load errors are only logged.
            String extraJs =
                Handler_File.getStringFromStream(customWebView.getContext().getResources().openRawResource(R.raw.hsinject));
            if (!Handler_String.isBlank(extraJs))
            {
                customWebView.getWebView().loadUrl(new StringBuffer("javascript:").append(extraJs).toString());
            }
        }
        catch (Exception e)
        {
            Ioc.getIoc().getLogger().e(e);
        }
    }
    
    @Override
    public void onDestroy()
    {
        if (messageHandlers != null)
        {
            // A failure in one handler's teardown is swallowed, so the remaining handlers still
            // get destroyed.
            for (Map.Entry<String, WellebexBridgeHandler> entry : messageHandlers.entrySet())
            {
                try
                {
                    entry.getValue().onDestroy();
                }
                catch (Exception e)
                {
                }
            }
            messageHandlers.clear();
            messageHandlers = null;
        }
        if (responseCallbacks != null)
        {
            responseCallbacks.clear();
            responseCallbacks = null;
        }
        defaultHandler = null;
        if (startupMessage != null)
        {
            startupMessage = null;
        }
        if (javaScriptInterface != null)
        {
            // The attached interface is torn down last, after the handlers it registered.
            javaScriptInterface.onDestroy();
        }
    }
    
    /**
     * 处理Url返回的数据
     *
     * @param url
     */
    private void handlerReturnData(String url)
    {
        // The function name and the payload both come from the return URL. The matching callback
        // runs once and is then removed, and an unknown name is ignored.
        String functionName = WellebexBridgeUtil.getFunctionFromReturnUrl(url);
        String data = WellebexBridgeUtil.getDataFromReturnUrl(url);
        WellebexCallBackFunction function = responseCallbacks.get(functionName);
        if (function != null)
        {
            function.onCallBack(data);
            responseCallbacks.remove(functionName);
        }
    }
    
    /**
     * 获取JS
     */
    private void flushMessageQueue()
    {
        // Only runs on the main thread; a call from any other thread fetches nothing.
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
        {
            // The callback for this script is stored under the function name parsed from it, which
            // is the key handlerReturnData later looks up.
            String script = "javascript:WellebexBridge.fetchQueue();";
            fetchQueue(script, new WellebexCallBackFunction()
            {
                @Override
                public void onCallBack(String data)
                {
                    // deserializeMessage
                    List<WellebexMessage> list = null;
                    // Unparseable or empty data ends the flush without touching any callback.
                    try
                    {
                        list = WellebexMessage.toArrayList(data);
                    }
                    catch (Exception e)
                    {
                        return;
                    }
                    if (Handler_Verify.isListTNull(list))
                    {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++)
                    {
                        WellebexMessage m = list.get(i);
                        String responseId = m.getResponseId();
                        // 是否是response
                        if (!TextUtils.isEmpty(responseId))
                        {
                            // A message with a responseId answers an earlier callHandler call. Its
                            // callback is removed first, then run with the response data; an
                            // unknown id is skipped.
                            WellebexCallBackFunction function = responseCallbacks.get(responseId);
                            responseCallbacks.remove(responseId);
                            if (function == null)
                            {
                                continue;
                            }
                            String responseData = m.getResponseData();
                            function.onCallBack(responseData);
                        }
                        else
                        {
                            // 回调callback
                            WellebexCallBackFunction responseFunction = null;
                            final String callbackId = m.getCallbackId();
                            // A request carrying a callbackId gets a reply function that queues a
                            // message whose responseId is that id, so the page can match the
                            // reply. Without an id, the handler's reply is dropped.
                            if (!TextUtils.isEmpty(callbackId))
                            {
                                responseFunction = new WellebexCallBackFunction()
                                {
                                    @Override
                                    public void onCallBack(String data)
                                    {
                                        WellebexMessage responseMsg = new WellebexMessage();
                                        responseMsg.setResponseId(callbackId);
                                        responseMsg.setResponseData(data);
                                        queueMessage(responseMsg);
                                    }
                                    
                                };
                            }
                            else
                            {
                                responseFunction = new WellebexCallBackFunction()
                                {
                                    @Override
                                    public void onCallBack(String data)
                                    {
                                    }
                                    
                                };
                            }
                            WellebexBridgeHandler handler;
                            // Example: a request that names an unregistered handler, or names
                            // none, goes to defaultHandler.
                            if (!TextUtils.isEmpty(m.getHandlerName()))
                            {
                                if (messageHandlers.get(m.getHandlerName()) != null)
                                {
                                    handler = messageHandlers.get(m.getHandlerName());
                                }
                                else
                                {
                                    handler = defaultHandler;
                                }
                            }
                            else
                            {
                                handler = defaultHandler;
                            }
                            handler.handler(m.getData(), responseFunction);
                        }
                    }
                }
            });
        }
    }
    
    private void fetchQueue(String javascriptCommand, final WellebexCallBackFunction returnCallback)
    {
        // 因为这个无法获取返回值,以函数名为key把回调放入缓存
        String functionName = WellebexBridgeUtil.parseFunctionName(javascriptCommand);
        // A second fetch before the first returns replaces the stored callback, since the key is
        // the same function name.
        responseCallbacks.put(functionName, returnCallback);
        customWebView.getWebView().loadUrl(javascriptCommand);
        
    }
    
    /**
     * 缓存消息
     *
     * @param m
     */
    private void queueMessage(WellebexMessage m)
    {
        // Example: a callHandler made while the first page is still loading is held here and sent
        // from onPageFinished.
        if (startupMessage != null)
        {
            startupMessage.add(m);
        }
        else
        {
            dispatchMessage(m);
        }
    }
    
    private void dispatchMessage(WellebexMessage m)
    {
        String messageJson = m.toJson();
        // 将字符串中的（"\"+任意非"u,t,r,n"的字符）前补上转义的"\", 否则会意外的丢掉一个"\"
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        // Each double quote not preceded by a backslash gains one, so "x" becomes \"x\"; the JSON
        // then sits inside a single-quoted JavaScript string literal.
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        String javascriptCommand = String.format("javascript:WellebexBridge.handleMessageFromNative('%s');", messageJson);
        // The command is only loaded on the main thread; from any other thread nothing is sent.
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
        {
            customWebView.getWebView().loadUrl(javascriptCommand);
        }
    }
    
    /**
     * 注册handler
     *
     * @param handlerName
     * @param handler
     */
    public void registerHandler(String handlerName, WellebexBridgeHandler handler)
    {
        // A null name or handler is ignored; registering an existing name replaces its handler.
        if (handlerName == null || handler == null)
        {
            return;
        }
        messageHandlers.put(handlerName, handler);
    }
    
    /**
     * 调用js的handler
     *
     * @param handlerName
     * @param data
     * @param responseCallback
     */
    public void callHandler(String handlerName, String data, WellebexCallBackFunction responseCallback)
    {
        WellebexMessage m = new WellebexMessage();
        // Empty data and an empty handler name are left unset on the message.
        if (!TextUtils.isEmpty(data))
        {
            m.setData(data);
        }
        if (responseCallback != null)
        {
            // Example: with uniqueId at 0, the first call yields WELLEBEX_CB_1_ followed by the
            // thread's CPU-time milliseconds. That id keys the callback until the page answers
            // with it as responseId.
            String callbackStr =
                String.format(
                    "WELLEBEX_CB_%s",
                    (++uniqueId + ("_" + SystemClock.currentThreadTimeMillis())));
            responseCallbacks.put(callbackStr, responseCallback);
            m.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName))
        {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }
}
