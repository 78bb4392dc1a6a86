/*
 * Handles WebView navigation and errors for a CustomWebView. shouldOverrideUrlLoading sends tel:
 * links to the system dialer and passes every other URL to customWebView.loadNorUrl. onPageStarted
 * hands URLs ending in .apk to an external viewer through an ACTION_VIEW intent. SSL errors are
 * let through only when the error maps to a message id and the certificate passes
 * SslErrorCheckSSLCNCert. setContext and setCustomWebView must be called first, because the
 * handlers use those fields.
 */
package com.wellebex.bridge.view.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.base.util.WebViewSSLHandlerUtil;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.app.Ioc;

/** WebViewClient
 * <p>自定义了一些WebView的事件，可以由子类继承实现
 */
public class WellebexWebViewClient extends WebViewClient {

	protected CustomWebView customWebView;
	
	protected WellebexJavascriptInterface javaScriptInterface;

	protected Context context;
	
	public void setCustomWebView(CustomWebView customWebView) {
		this.customWebView = customWebView;
	}
	
	public void setJavascriptInterface(WellebexJavascriptInterface javaScriptInterface) {
		this.javaScriptInterface = javaScriptInterface;
	}
	
	public void setContext(Context context) {
		this.context = context;		
	}
	
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	// The method returns true on every path, so the WebView never loads the URL itself; if no
    	// customWebView is set, the navigation is simply dropped.
    	if (customWebView != null) {
			if (url.startsWith("tel:")) {
				// tel链接交给系统拨号界面处理
				try{
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				// NEW_TASK lets the dial intent start from a context that is not an Activity; a
				// failed launch is logged, not thrown.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				}catch(Exception ex){
					Ioc.getIoc().getLogger().e(ex);
				}
			} else {
				customWebView.loadNorUrl(url);
	    	}
		}
    	return true;
    }
    
    @Override 
    public void onPageFinished(WebView view, String url){
    	super.onPageFinished(view, url);
    }

	@Override
	public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
		// Android平台证书不受信任时，回调此方法
		// 当Android平台证书无法完成验证时，默认不允许通过
		if (context != null && context instanceof Activity && !((Activity)context).isFinishing()) {
			int errId = WebViewSSLHandlerUtil.getSSLErrorMsg(error.getPrimaryError());
			if (errId != 0) {
				if (new SslErrorCheckSSLCNCert().checkSSLCNCert(error.getCertificate())) {
		        	// 服务器返回的证书通过CN证书校验时，信任服务器
		        	handler.proceed();
		        } else {
		        	handler.cancel();
		        }
			} else {	        								        
				handler.cancel();
			}
		} else {
			handler.cancel();
		}
	}

    
    @Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		//如果url以.apk结尾，跳转手机浏览器下载，(替换成调用手机自带浏览器)
		if(url.endsWith(".apk")){
			try{
			Intent its= new Intent();
			its.setAction(Intent.ACTION_VIEW);
			its.setData(Uri.parse(url));
			its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The page load itself still continues, since super is called afterwards whether or
			// not the launch succeeded.
			customWebView.getContext().startActivity(its);
			}catch(Exception ex){
				Ioc.getIoc().getLogger().e(ex);
			}
		}
		super.onPageStarted(view, url, favicon);
	}
    
    /**
     * 销毁时回调
     */
    public void onDestroy() {
    	
    }
}
