/*
 * Collects one line of text and closes. It sets no activity result, so the static TextHolder.text
 * slot is the only hand-off to the editor.
 */
package com.renverio.naturephotoframes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.renverio.naturephotoframes.utilities.TextHolder;

/**
 * Takes a line of text for the editor. The text travels back in TextHolder.text; with nothing
 * entered it stays null, and EditingActivity adds nothing.
 */
public class AddTextActivity extends AppCompatActivity {

    EditText textInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        textInput = (EditText) findViewById(R.id.text_input);

        findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means input of only spaces counts as empty, so "  " leaves
                // TextHolder untouched.
                String text = textInput.getText().toString().trim();
                if (!text.isEmpty()) {
                    TextHolder.text = text;
                }
                // Reached with or without text, so the done button always closes the screen.
                finish();
            }
        });
    }
}
