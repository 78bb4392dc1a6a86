package com.wellebex.bridge.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellebex.bridge.view.web.WellebexWebViewClient;

import java.util.HashMap;

/**
 * A WebView in a frame: pages are loaded with the request headers set by {@link #setHeader},
 * and, when {@link #setUseFailView(boolean) turned on}, a failed page is replaced by a message
 * that reloads the page when tapped.
 */
public class CustomWebView extends FrameLayout {

	private static final String LOAD_FAIL_TEXT = "页面加载失败，点击重新加载";

	private final WebView webView;
	private TextView failView;
	private boolean useFailView;
	private HashMap<String, String> header;
	private WebViewClient client;

	public CustomWebView(Context context) {
		this(context, null);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		webView = new WebView(context);
		addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webView.setWebViewClient(new RelayWebViewClient(null));
	}

	/** The inner WebView. */
	public WebView getWebView() {
		return webView;
	}

	/** Headers sent with every page this view loads. */
	public void setHeader(HashMap<String, String> header) {
		this.header = header;
	}

	public void setUseFailView(boolean useFailView) {
		this.useFailView = useFailView;
		if (!useFailView) {
			hideFailView();
		}
	}

	public void setWebViewClient(WebViewClient client) {
		this.client = client;
		webView.setWebViewClient(new RelayWebViewClient(client));
	}

	public WebViewClient getWebViewClient() {
		return client;
	}

	public void setWebChromeClient(WebChromeClient client) {
		webView.setWebChromeClient(client);
	}

	public void loadUrl(String url) {
		hideFailView();
		if (header != null && !header.isEmpty()) {
			webView.loadUrl(url, header);
		} else {
			webView.loadUrl(url);
		}
	}

	/** Loads a page given by its address (with the headers). */
	public void loadNorUrl(String url) {
		loadUrl(url);
	}

	/** Shows the given HTML, relative links resolved against baseUrl (may be null). */
	public void loadDataWithBaseURL(String baseUrl, String data) {
		hideFailView();
		webView.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", null);
	}

	public void reload() {
		hideFailView();
		webView.reload();
	}

	@Override
	public void setLayerType(int layerType, Paint paint) {
		super.setLayerType(layerType, paint);
		if (webView != null) {
			webView.setLayerType(layerType, paint);
		}
	}

	/**
	 * Stops loading and frees the WebView, letting the screen's client release what it holds;
	 * call from the screen's onDestroy.
	 */
	public void onDestroy() {
		if (client instanceof WellebexWebViewClient) {
			((WellebexWebViewClient) client).onDestroy();
		}
		webView.stopLoading();
		webView.setWebChromeClient(null);
		removeView(webView);
		webView.destroy();
	}

	private void showFailView() {
		if (failView == null) {
			failView = new TextView(getContext());
			failView.setGravity(Gravity.CENTER);
			failView.setText(LOAD_FAIL_TEXT);
			failView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					reload();
				}
			});
			addView(failView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		failView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.INVISIBLE);
	}

	private void hideFailView() {
		if (failView != null) {
			failView.setVisibility(View.GONE);
		}
		webView.setVisibility(View.VISIBLE);
	}

	/** Passes every call on to the client set by the screen, and shows the fail view on errors. */
	private class RelayWebViewClient extends WebViewClient {
		private final WebViewClient client;

		RelayWebViewClient(WebViewClient client) {
			this.client = client;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return client != null && client.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (client != null) {
				client.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (client != null) {
				client.onPageFinished(view, url);
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			if (client != null) {
				client.onLoadResource(view, url);
			}
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return client != null ? client.shouldInterceptRequest(view, url) : null;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (useFailView) {
				showFailView();
			}
			if (client != null) {
				client.onReceivedError(view, errorCode, description, failingUrl);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			if (client != null) {
				client.onReceivedSslError(view, handler, error);
			} else {
				handler.cancel();
			}
		}
	}
}
