/*
 * Edits one string: it opens with the "content" extra in a text box and, on done, returns the text
 * under the same key with RESULT_OK, or shows a toast and stays open when the box is empty.
 */
package com.km.textartlibnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class InputTextActivity extends AppCompatActivity {

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_input_text);
        editText = (EditText) findViewById(R.id.edittext_content);
        Intent intent = getIntent();
        if (intent != null) {
            editText.setText(intent.getStringExtra("content"));
            // Puts the cursor after the existing text.
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Cancel finishes without setting a result, so the caller sees RESULT_CANCELED and keeps its
     * text.
     */
    public void onClickCancel(View v) {
        onBackPressed();
    }

    public void onClickDone(View v) {
        // Only a zero-length string is rejected; spaces alone pass.
        if (!editText.getText().toString().isEmpty()) {
            Intent i = new Intent();
            i.putExtra("content", editText.getText().toString());
            setResult(RESULT_OK, i);
            finish();
        } else {
            Toast.makeText(this, StringIds.please_write_something,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
