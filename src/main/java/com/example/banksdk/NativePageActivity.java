/*
 * Native screen built in code with one text view. Tapping it returns a "respond" extra to whoever
 * started it and closes the screen.
 */
package com.example.banksdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativePageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        TextView tv = new TextView(this);
        tv.setTextColor(Color.BLACK);
        // The single-argument setTextSize uses scaled pixels (sp), so 30 follows the user's font
        // scale.
        tv.setTextSize(30);
        tv.setText("点击我将返回 并携带参数返回");
        // The view is as wide as its parent. Its height of 300 is in raw pixels, so it looks
        // different on screens of different density.
        content.addView(tv, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 300));

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("respond","我是原生页面");
                // The result code is BankJava.REQUEST_CODE (1000), not RESULT_OK. BankJava passes
                // the "respond" extra on in its "myEvent" map.
                setResult(BankJava.REQUEST_CODE, intent);
                finish();
            }
        });
        setContentView(content);
    }
}
