/*
 * Edits a single text value described by a Serializable IContent received as "item". That object
 * supplies the input type, the length limit, the title, the hint and the starting text. On
 * completion, non-empty text is written back into the object, which is returned with result code
 * 208.
 */
package com.jaldelin.isleep.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.content.IContent;

public class EditTextActivity extends BaseActivity implements View.OnClickListener{
    private EditText content;
    private TextView title;
    private IContent iContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edittext);
        content = (EditText)findViewById(R.id.content);
        title = (TextView)findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);
        // The "item" extra is required; a missing one makes the next line throw a
        // NullPointerException.
        iContent = (IContent)getIntent().getSerializableExtra("item");
        if(iContent.isNumber()){
            content.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // A max length of zero or less leaves the field with no length limit.
        if(iContent.getMaxLength() > 0){
            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(iContent.getMaxLength())});
        }
        title.setText(iContent.getTitleResId());
        content.setHint(iContent.getHintResId());
        content.setText(iContent.getResult());
        // Moves the cursor to the end of the prefilled text; getResult must not be null here.
        Selection.setSelection(content.getEditableText(), iContent.getResult().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.complete:
                // Empty input finishes without calling setResult, so the caller keeps its old
                // value and receives the default cancelled result.
                if(content.getText().length() == 0){
                    finish();
                    break;
                }
                iContent.setResult(content.getText().toString());
                Intent intent = new Intent();
                intent.putExtra("item",iContent);
                // Callers must check for result code 208 to pick up the edited IContent from the
                // "item" extra.
                setResult(208,intent);
                finish();
                break;
        }
    }
}
