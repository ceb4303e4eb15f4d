/*
 * Start screen whose single button opens Site on the company top page, passing the address as an
 * intent extra.
 */
package jp.co.brinotia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Main extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //会社ＨＰ画面移動
                Intent  intent = new Intent(Main.this, jp.co.brinotia.Site.class);
                // Site takes the page to load from the "url" extra; MainTest checks that Site then
                // loads exactly this address.
                intent.putExtra("url", "http://www.corp.example/");
                startActivity(intent);
            }
        });
    }
}
