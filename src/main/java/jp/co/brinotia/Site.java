/*
 * Shows a web page in a WebView whose address arrives as the "url" extra of the starting intent,
 * with window progress indicators driven by the page's load progress. An options menu lets the
 * user search by voice through the platform speech recognizer or through the Read camera screen,
 * return to Main, or read usage help. The voice and camera results come back through
 * onActivityResult and are turned into one upper-cased keyword. The move method maps that keyword
 * to a page address, which is loaded into the same WebView, while keywords containing ISMS open
 * the Isms screen instead. The back key steps through the WebView history before it leaves the
 * activity.
 */
package jp.co.brinotia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.ArrayList;

public class Site extends Activity {	
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * which screen has returned.
     */
    private static final int REQUEST_AUDIO = 0;//音声
    private static final int REQUEST_READ   = 1;//カメラ
    private static final int REQUEST_ISMS   = 2;
    /**
     * Menu item IDs are offsets from Menu.FIRST, and onOptionsItemSelected switches on these same
     * values.
     */
    private static final int MENU_1 = Menu.FIRST + 1;//音声検索
    private static final int MENU_2 = Menu.FIRST + 2;//読取検索
    private static final int MENU_3 = Menu.FIRST + 3;//終　　了
    private static final int MENU_4 = Menu.FIRST + 4;//ｈｅｌｐ

	/**
	 * Created from the layout in onCreate and then used by onKeyDown and onActivityResult, so
	 * those methods rely on onCreate having run first.
	 */
	private WebView webView = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //プログレスバー追加
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        // Window features must be requested before setContentView below, or the platform throws.
        // The left icon can only be set after the content view exists.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        //intentオブジェクトを取得
        Intent  intent = getIntent();
        // Read once here and used only for the first load at the end of onCreate.
        String  url = intent.getStringExtra("url");
        setContentView(R.layout.site);
        //左側アイコン追加
        setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher);

        webView = (WebView)findViewById(R.id.webView);
        //JAVAScript使用
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        //Flashなどのプラグイン使用
        ws.setPluginsEnabled(true);
        //フォーム入力履歴保存
        ws.setSaveFormData(true);
        //フォームパスワード保存
        ws.setSavePassword(true);
        //画面にあった幅で表示
        ws.setLoadWithOverviewMode(true);
        //表示だけwebのブラウザーの表示に合わせる
        ws.setUseWideViewPort(true);
        //標準のユーザーエージェントを使用
        ws.setUserAgent(0);
        //ズーム機能使用
        ws.setBuiltInZoomControls(true);
        //キャッシュを使用しない
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //縦スクロールバーをオーバーレイ表示
        webView.setVerticalScrollbarOverlay(true);
        //webViewスクロールバーの表示場所変更
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // The progress indicators are switched on whenever a page starts loading. The chrome
        // client below switches them off once progress reaches 100, so the two clients work as a
        // pair.
        webView.setWebViewClient(new WebViewClient() {
        	//ページ読込開始
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
           	    //プログレスバー表示
                setProgressBarIndeterminateVisibility(true);
                setProgressBarVisibility(true);
            }       	
        	//ページ読込終了
            @Override
            public void onPageFinished(WebView view, String url) {

            }       	
            //ページの移動
            @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The default result lets this WebView load the link itself instead of handing it
				// to another app.
				return super.shouldOverrideUrlLoading(view, url);
        	}
            //ページ読込エラー
            @Override
            public void onReceivedError( WebView view, int errorCode, String description, String failingUrl ) {
                // Replaces the failed page with a single plain-text line built from the error code
                // and description, so a code of -2 shows "エラー (-2):" followed by the description.
                view.loadDataWithBaseURL(null, "エラー ("+errorCode+"):"+description, "text/plain", "utf-8", null);
            }
        });
        //プログレスバー使用
        webView.setWebChromeClient(new WebChromeClient() {
        	   // WebView reports progress from 0 to 100, while the window progress bar runs from 0
        	   // to 10000, hence the factor of 100: a value of 57 becomes 5700.
        	   public void onProgressChanged(WebView view, int progress) {
        		   //プログレスバー数値表示
                   setProgress(progress * 100);
                   //プログレスバー100%
                   if(progress == 100){
                       //プログレスバー非表示
		              setProgressBarIndeterminateVisibility(false);
		              setProgressBarVisibility(false);
                   } 
                 }

        });
        webView.loadUrl(url);
	}
	//ＨＰ終了時
	@Override
	public void onDestroy(){
        super.onDestroy();
	}
	//ＨＰ内移動
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// rc becomes true only when the back key was used to step back in the page history.
			boolean rc = false;
			 
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				switch(keyCode) {
				//「BackButton」が押されたとき
		        case KeyEvent.KEYCODE_BACK:
	        	//ＨＰ内の戻る
	        	if( webView.canGoBack() ){
	        	    webView.goBack();
	        	    rc = true;
	            }
		        }
			 }
			 
			 if( !rc ){
				 // Any other key, or back with no history left, falls to the default handling,
				 // which closes this activity on back.
				 rc = super.onKeyDown(keyCode, event);
			 }
			 
			 return rc;
	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	//menuを追加
		MenuItem menuItem;

		// Titles come from string resources, and the IDs added here are the ones checked in
		// onOptionsItemSelected.
		menuItem = menu.add(Menu.NONE, MENU_1, Menu.NONE, getResources().getString(R.string.menu_1));
        //※android.R.drawable.xxxはSDK付属のアイコンを指定
		menuItem.setIcon(android.R.drawable.ic_btn_speak_now);
		menuItem = menu.add(Menu.NONE, MENU_2, Menu.NONE, getResources().getString(R.string.menu_2));
		menuItem.setIcon(android.R.drawable.ic_menu_camera);
		menuItem = menu.add(Menu.NONE, MENU_3, Menu.NONE, getResources().getString(R.string.menu_3));
		menuItem.setIcon(android.R.drawable.ic_menu_revert);
		menuItem = menu.add(Menu.NONE, MENU_4, Menu.NONE, getResources().getString(R.string.menu_4));
		menuItem.setIcon(android.R.drawable.ic_menu_info_details);
    	return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
        switch(item.getItemId()){
			
        case MENU_1:
			//音声検索メニュー押下時
			voiceSearch();
			break;

		case MENU_2:
			//カメラ検索メニュー押下時
			readSearch();
			break;

		case MENU_3:
			//終了メニュー押下時
			exit();
			break;
		case MENU_4:
			help();
			break;
		default:
			ret = false;
			break;
		}

        // Unrecognised IDs leave ret false, so the superclass gets the chance to handle the item.
        return( ret ) ? true : super.onOptionsItemSelected(item);
    }
    /**
     * 音声検索メニュー押下時
     */
    private void voiceSearch() {  	
		//音声検索メソッド度が実行可能か確認
		try{
		    // The recognizer returns its candidate strings to onActivityResult under
		    // REQUEST_AUDIO. If no app can handle this intent, the toast below is shown instead.
		    Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		    i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		    i.putExtra(RecognizerIntent.EXTRA_PROMPT, "音声検索できます");
		    startActivityForResult(i, REQUEST_AUDIO);
		}catch ( ActivityNotFoundException e) {
		    Toast.makeText(this,"アクティビティが見つかりませんでした。", Toast.LENGTH_LONG).show();
		}
    }
    /**
     * カメラ検索メニュー押下時
     */
    private void readSearch() {
		//カメラサブ画面移動
		Intent  intent = new Intent(this, jp.co.brinotia.Read.class);
		// Read's reply is expected in the "SUB_INPUT_STRING" extra, which onActivityResult reads
		// under REQUEST_READ.
		startActivityForResult(intent, REQUEST_READ);
    }
    /**
     * 終了メニュー押下時
     */
    private void exit() {
		//メイン画面移動
		Intent  intent = new Intent(this, jp.co.brinotia.Main.class);
		startActivity(intent);
		// Finishing after starting Main takes this screen off the back stack, so pressing back in
		// Main does not return here.
		finish();
    }
    /**
     * helpメニュー押下時
     */
    private void help() {
    	//AlertDialogのインスタンスを生成
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle("使い方");
        // The keywords listed here are among those that move and onActivityResult search for.
        ad.setMessage("【音声検索】\r\n　・音声認識ダイアログ表示後に\r\n　　認識音声を発声して下さい。\r\n\r\n　・会社概要、主要実績、\r\n　　ISMS、釣りクラブを認識します。\r\n\r\n【読取検索】\r\n　・カメラ画面の中央枠内に\r\n　　認識文字をかざして下さい。\r\n\r\n　・GAIYOU、JISSEKI、\r\n　　ISMS、KINRINを認識します。\r\n\r\n");
        //リスナー（ボタンをクリックされたとき）
        ad.setPositiveButton("OK", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton){

             setResult(Activity.RESULT_OK);
            }
        });
        ad.create();
        //ダイアログ表示
        ad.show();
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Stays empty for any other request code, including REQUEST_ISMS returning OK. In that
			// case move finds nothing and the not-found toast is shown.
			String keyword = "";
			//音声認識処理
			if (requestCode == REQUEST_AUDIO) {
		        // All candidates are upper-cased and joined without separators. For example,
		        // ["会社概要", "abc"] becomes "会社概要ABC", which move matches on its company-overview
		        // branch.
		        ArrayList<String> speechToChar = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		        if (speechToChar.size() > 0) {
					for (int i = 0; i < speechToChar.size(); i++) {
						keyword = keyword + speechToChar.get(i).toUpperCase();
					}					
		        } 
			}
			//カメラ読取処理
			else if (requestCode == REQUEST_READ) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					keyword = extras.getString("SUB_INPUT_STRING").toUpperCase();
				}
			}
			
			String url = move(keyword);
			// This test runs on the keyword itself, so any keyword containing ISMS opens the Isms
			// screen even when move matched an earlier branch. For example, "GAIYOU ISMS" opens
			// the Isms screen instead of the overview page.
			if (keyword.indexOf("ISMS") > -1) {
				//ＩＳＭＳサブ画面移動
				Intent  intent = new Intent(this, jp.co.brinotia.Isms.class);
				startActivityForResult(intent, REQUEST_ISMS);
			} else {
				if (url != null) {
					webView.loadUrl(url);
				} else {
					Toast.makeText(this,"見つかりませんでした。", Toast.LENGTH_LONG).show();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 会社ＨＰ移動メソッド
	 */
	private String move(String keyword) {
		// Branches are tried in order and the first contained substring wins, so "JISSEKI GAIYOU"
		// still maps to the overview page. Several keywords share the same login page, and null
		// means nothing matched.
		String url = null;
		if (keyword.indexOf("アイフォルザ") > -1) {
			url = "http://www.corp.example/";
		} else if (keyword.indexOf("会社概要") > -1 || keyword.indexOf("GAIYOU") > -1) {
			//会社案内移動
			url = "http://www.corp.example/information.html";
		} else if (keyword.indexOf("主要実績") > -1 || keyword.indexOf("JISSEKI") > -1) {
			//主要実績
            url = "http://www.corp.example/results.html";
        } else if (keyword.indexOf("教育事業") > -1) {
			//教育事業
            url = "http://www.corp.example/education.html";
        } else if (keyword.indexOf("ISMS") > -1) {
			//ISMS
            url = "http://www.corp.example/isms.html";
        } else if (keyword.indexOf("博多近隣会") > -1 || keyword.indexOf("博多近鱗会") > -1 || keyword.indexOf("KINRIN") > -1) {
			//博多近隣会
            url = "http://www.corp.example/cgi-bin/login.cgi";
        } else if (keyword.indexOf("釣りクラブ") > -1) {
            //釣りクラブ
            url = "http://www.corp.example/cgi-bin/login.cgi";
        } else if (keyword.indexOf("企業理念") > -1) {
        	//企業理念
        	url = "http://www.corp.example/philosophy.html";
     	} else if (keyword.indexOf("開発支援サービス") > -1) {
			//開発支援サービス
			url = "http://www.corp.example/support.html";
        } else if (keyword.indexOf("アプリケーション開発") > -1) {
			//アプリケーション開発
			url = "http://www.corp.example/development.html";
        } else if (keyword.indexOf("システムソリューション") > -1) {
			//システムソリューション
			url = "http://www.corp.example/solution.html";
        } else if (keyword.indexOf("採用情報") > -1) {
			//採用情報
			url = "http://www.corp.example/recruit/index.html";
        }
		
		return url;
	}
}
