/*
 * Text-entry screen that prefills an editable field from the launching intent's "default" extra.
 * When the button is pressed it returns the field's text in a "text" extra with result code
 * s_iActivityResultId and closes. The button label switches to Chinese when the primary locale
 * language is "zh".
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dream.homes.design.R;

import java.util.Locale;

public class EnterActivity extends Activity{

    /**
     * Passed to setResult as the result code in place of RESULT_OK, so the caller tells this
     * result apart by comparing against this value.
     */
    public static int s_iActivityResultId = 89762;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter);
        // The launching intent must carry extras; if it carries them but no "default" value, the
        // field starts empty.
        Bundle bundle = getIntent().getExtras();
        String msg = bundle.getString("default");
        if(msg==null){
            msg = "";
        }
        SDKWrapper.n7jlog("EnterActivity:default:msg:"+msg);
        final EditText editText = findViewById(R.id.textView);
        editText.setText(msg);
        // Puts the cursor after the prefilled text so typing continues at the end.
        editText.setSelection(msg.length());
        Button button = findViewById(com.facebook.R.id.button);
        if(getLanguage().equals("zh")){
            button.setText("确定");
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = editText.getText().toString();
                SDKWrapper.n7jlog("EnterActivity:msg:"+msg);
                Intent data = new Intent();
                data.putExtra("text",msg);
                setResult(s_iActivityResultId,data);
                finish();
            }
        });
    }

    /**
     * From API 24 reads the first entry of the configuration's locale list, and before that the
     * single locale field; returns the ISO language code such as "zh".
     */
    private String getLanguage(){
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            locale = getResources().getConfiguration().getLocales().get(0);
        } else{
            locale = getResources().getConfiguration().locale;
        }
        return locale.getLanguage();

    }



}
