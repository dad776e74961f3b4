/*
 * Lets the user type or change a text string and returns it to the caller under the "content"
 * extra with RESULT_OK. The field is pre-filled from the incoming "content" extra, empty input is
 * refused with a toast instead of finishing, and an ad is shown on open when one is loaded.
 */
package com.km.multicamera.crazaart.addText;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dexati.adclient.AdClientManager;
import com.km.multiphoto.camera.R;

public class InputTextActivity extends AppCompatActivity {

    private EditText textInput;

    @Override
    public void onBackPressed() {
        if (AdClientManager.isAdLoaded(getApplication())) {
            AdClientManager.showAd(this);
        } else {
            super.onBackPressed();
        }
    }

    public void onClickCancel(View view) {
        onBackPressed();
    }

    public void onClickDone(View view) {
        if (!textInput.getText().toString().isEmpty()) {
            Intent data = new Intent();
            data.putExtra("content", textInput.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        } else {
            Toast.makeText(this, R.string.please_write_something, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_input_text);
        textInput = (EditText) findViewById(R.id.edittext_content);

        Intent intent = getIntent();
        if(intent != null){
            String content = intent.getStringExtra("content");
            textInput.setText(content);
            // Puts the caret after the pre-filled text.
            textInput.setSelection(textInput.getText().length());
        }

        if (AdClientManager.isAdLoaded(getApplication())) {
            AdClientManager.showAd(this);
        }

    }
}
