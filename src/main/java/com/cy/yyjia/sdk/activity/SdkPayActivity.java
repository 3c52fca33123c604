/*
 * Runs a purchase for the PayInfo passed in the launching Intent, either through Google Play
 * Billing or through a web payment page. When the config turns on online orders, the server first
 * returns an orderId. BillingHelper then loads the SKU details and answers through the
 * BillingListener methods. onSkuListResponse launches the purchase, and onPurchaseCompleted sends
 * the receipt with that orderId for checking before reporting success to the pay listener.
 * Otherwise the pay parameters are POSTed to the payment URL in a WebView that carries the SDK
 * JavaScript bridge and hands wallet-app links to installed apps.
 */
package com.cy.yyjia.sdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.cy.yyjia.sdk.account.RequestBuilder;
import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.bean.PayInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.config.ApiAction;
import com.cy.yyjia.sdk.config.GameConfig;
import com.cy.yyjia.sdk.dialog.LoadingDialog;
import com.cy.yyjia.sdk.helper.BillingHelper;
import com.cy.yyjia.sdk.helper.Logger;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.SdkUtils;
import com.cy.yyjia.sdk.helper.ToastUtils;
import com.cy.yyjia.sdk.http.ResponseCallback;
import com.cy.yyjia.sdk.js.SdkJs;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkPayActivity extends BaseActivity implements BillingHelper.BillingListener{

    private Activity activity;
    private WebView webView;
    private ImageView backButton;

    /**
     * Created only after the server returns an orderId, so orderId is already set when its
     * callbacks run.
     */
    BillingHelper billingHelper;
    /**
     * Filled by onSkuListResponse and keyed by product id; launchSku does nothing while the map is
     * empty.
     */
    HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();

    final String sku499 = "com.examplestudio.zmjgp499";

    final String skuDailyPack68 = "com.examplestudio.zmjgp_dailypack68";

    final String skuDailyPack12 = "com.examplestudio.zmjgp_dailypack12";

    final String sku099 = "com.examplestudio.zmjgp099_2";

    final String skuMoney10 = "t.game.money10";

    /**
     * Holds only the product id from PayInfo, which is passed to BillingHelper as the list of SKUs
     * to query.
     */
    private List<String> skuList = new ArrayList<>();
    private String productId;
    /**
     * Server order id from sendGooglePay, sent back with the receipt in verifyPurchase.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(ResUtil.getLayout(this,"yyj_sdk_activity_pay"));
        initViews();
        loadPayInfo();

    }

    private void loadPayInfo(){

        // Expects a Serializable PayInfo under the PAY_INFO extra; if it is missing, payInfo is
        // null.
        PayInfo payInfo = (PayInfo) getIntent().getSerializableExtra("PAY_INFO");
        productId = payInfo.getProductId();

        skuList.add(payInfo.getProductId());
        //在线订单模式
        if(SdkManager.getInstance().getConfigInfo().isOnlineOrder()){
            LoadingDialog.show(activity);
            // The timestamp is in epoch seconds as a string; for example, 12345678 ms becomes
            // 12345.
            RequestBuilder.sendGooglePay(activity, GameConfig.gameId + "", SessionStore.getAccountId(activity), (System.currentTimeMillis() / 1000) + "", payInfo.getServerId(), payInfo.getRoleId(), payInfo.getProductId(), payInfo.getProductName(), payInfo.getAmount(), payInfo.getCpOrderId(), payInfo.getExtra(), new ResponseCallback(){
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        orderId = jObject.getString("orderId");
                        // Creating the helper starts the SKU query, whose result comes back in
                        // onSkuListResponse.
                        billingHelper = new BillingHelper(activity,(BillingHelper.BillingListener)activity,skuList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LoadingDialog.dismiss();
                        ToastUtils.showShortToast(activity, e.toString());
                    }
                }

                @Override
                public void onFailure(int code, String message, Exception e) {
                    LoadingDialog.dismiss();
                    ToastUtils.showLongToast(activity, message);
                }
            });
        }
        else {
            // Web mode: the login session cookies are set for the pay URL before the POST, so the
            // page request carries them.
            String params = RequestBuilder.buildPayParams(activity, GameConfig.gameId + "", SessionStore.getAccountId(activity),(System.currentTimeMillis() / 1000) + "" , payInfo.getServerId(), payInfo.getRoleId(), payInfo.getProductId(), payInfo.getProductName(), payInfo.getAmount(), payInfo.getCpOrderId(), payInfo.getExtra());
            SdkUtils.setCookies(activity, ApiAction.payUrl, SessionStore.getCookies(activity));
            webView.postUrl(ApiAction.payUrl,params.getBytes());
        }
    }

    //views
    private void initViews() {

        webView = findViewById(ResUtil.getId(activity,"web_view"));

        backButton = findViewById(ResUtil.getId(activity,"iv_back"));

        configureWebView();
        // Exposes SdkJs to page scripts under the name SDK.
        SdkJs sdkJs = new SdkJs(this);
        webView.addJavascriptInterface(sdkJs, "SDK");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkCenter.getInstance().getPayListener().onCancel();
                finish();
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void configureWebView() {

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            // weixin pay links are always kept out of the WebView and are opened only if that app
            // is installed. Alipay links are handed off only when that app is installed and
            // otherwise load in the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                if(s.startsWith("weixin://wap/pay?")){
                    if(SdkUtils.isPackageInstalled(activity,"com.tencent.mm")){
                        SdkUtils.openUrl(activity,s);
                    }
                    return true;
                }
                if((s.startsWith("alipays:") || s.startsWith("alipay"))
                        && SdkUtils.isPackageInstalled(activity,"com.eg.android.AlipayGphone")){
                    SdkUtils.openUrl(activity,s);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        String appCachePath = getDir("appcache", MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    /**
     * Back first steps through the WebView history, and only at its start reports a cancel and
     * closes. Any key returns false without calling super.
     */
    @Override
    public boolean onKeyDown (int keyCode,android.view.KeyEvent event){

        if((keyCode== KeyEvent.KEYCODE_BACK)){
            if(webView.canGoBack()){
                webView.goBack();
            }
            else {
                SdkCenter.getInstance().getPayListener().onCancel();
                this.finish();
            }
        }
        return false;
    }

    //google pay billing
    private void launchSku(String productId){

        Log.d("SXPay", "launch sku map isempty ? " + skuDetailsMap.isEmpty());
        if (!skuDetailsMap.isEmpty()){
            billingHelper.launchPurchaseFlow(skuDetailsMap.get(productId));
        }
    }

    @Override
    public void onSkuListResponse(HashMap<String, SkuDetails> response) {

        skuDetailsMap = response;

        LoadingDialog.dismiss();
        launchSku(productId);
    }

    @Override
    public void onPurchasehistoryResponse(List<Purchase> purchases) {

        if (purchases != null){
            for (Purchase purchase : purchases){
                String sku = purchase.getSku();
                ToastUtils.showShortToast(activity," onPurchasehistoryResponse sku: " + sku);
            }
        }
    }

    @Override
    public void onPurchaseCompleted(Purchase purchase) {
        ToastUtils.showShortToast(activity,"Purchase Successful");

        verifyPurchase(purchase);
    }


    /**
     * A billing failure reports an error to the pay listener and closes the activity.
     */
    @Override
    public void onIAPFailed(String message) {
        LoadingDialog.dismiss();
        ToastUtils.showShortToast(activity, message);
        SdkCenter.getInstance().getPayListener().onError();
        finish();
    }

    /**
     * Sends the purchase JSON and its signature together with the server orderId.
     */
    private void verifyPurchase (Purchase purchase){

        RequestBuilder.sendGoogleReceipt(activity, orderId, purchase.getOriginalJson(), purchase.getSignature(), new ResponseCallback(){
            @Override
            public void onSuccess(String response) {
                // If the response lacks cpOrderId, the value stays empty and success is still
                // reported, so such a reply leads to onSuccess("success", "").
                String cpOrderId = "";
                try {
                    JSONObject jObject = new JSONObject(response);
                    cpOrderId = jObject.getString("cpOrderId");
                    ToastUtils.showShortToast(activity, jObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(activity, e.toString());
                }

                LoadingDialog.dismiss();
                Logger.log("google verify success cpOrderId: " + cpOrderId);
                SdkCenter.getInstance().getPayListener().onSuccess("success",cpOrderId);
                //finish
                activity.finish();
            }

            @Override
            public void onFailure(int code, String message, Exception e) {
                ToastUtils.showShortToast(activity, message);
            }
        });
    }
}
