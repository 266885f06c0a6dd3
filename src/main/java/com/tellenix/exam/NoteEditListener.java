/*
 * Lets the user edit, in a dialog, the note for the question on the current page. onClick builds
 * the dialog, loads the stored note through QuestionDao and limits input to 1000 characters. The
 * listener registers itself as the TextWatcher so that afterTextChanged keeps the word counter
 * current. Save trims the text and rejects it if empty; otherwise it stores the note and redraws
 * the flipper page. The view fields are assigned only in onClick, so the watcher callbacks depend
 * on onClick having run first.
 */
package com.tellenix.exam;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.chujikuaiji.R;
import com.tellenix.note.QuestionDao;

/**
 * 按照题目编辑笔记
 */
class NoteEditListener implements TextWatcher, View.OnClickListener {
    /**
     * The adapter supplies the context and the dataBaseType used in the note key; both are read
     * when a click happens, not when this listener is created.
     */
    final TopicAdapter adapter;
    EditText noteInput;//笔记编辑框
    private TextView wordCountView;//显示已经书写的字数
    AlertDialog dialog;
    private Button saveButton;
    private Button cancelButton;
    private String wordCountFormat;//字数显示格式
    NoteEditListener(TopicAdapter adapter) {
        this.adapter = adapter;
        // Example: a 37-character note shows "37/1000". The 1000 matches the LengthFilter limit
        // set in onClick.
        wordCountFormat = "%d/1000";
    }

    protected String loadNote() {
        // The note key combines the adapter's last-rendered dataBaseType with the QuestionId of the
        // current page.
        return QuestionDao.getMyNote(adapter.dataBaseType,ExamData.subIds[TopicActivity.currentIndex],adapter.mContext);
    }

    protected void saveNote(String note) {
        // Uses the same dataBaseType and subIds key as loadNote, so a saved note is what the next
        // loadNote reads back.
        QuestionDao.updateMyNote(adapter.mContext,adapter.dataBaseType,ExamData.subIds[TopicActivity.currentIndex],note);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires after every edit once the watcher is attached; Editable.length() counts
        // characters, so the counter never exceeds the filter's 1000.
        wordCountView.setText(String.format(wordCountFormat, s.length()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public void onClick(View v) {
        dialog = new AlertDialog.Builder(adapter.mContext).create();
        // The custom layout is installed after show(), because the dialog sets up its own content
        // when first shown and would replace a layout set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.note_submit);
        noteInput = (EditText) window.findViewById(R.id.note_input);
        wordCountView = (TextView) window.findViewById(R.id.note_word_left);
        saveButton = (Button) window.findViewById(R.id.save_btn);
        cancelButton = (Button) window.findViewById(R.id.cancel_btn);

        /* limit content size
         * typing exceeding the max length will be ignored */
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(1000);
        noteInput.setFilters(filters);
        String note = loadNote();//加载笔记
        noteInput.setText(note);
        // The watcher is attached after setText, so filling in the stored note does not go through
        // afterTextChanged; the next line sets the initial count itself.
        noteInput.addTextChangedListener(this);
        wordCountView.setText(String.format(wordCountFormat, noteInput.length()));

        // 让对话框中的输入框可以弹出软键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = noteInput.getText().toString().trim();
                // Text that is only whitespace trims to empty: a toast appears and the dialog
                // stays open.
                if(TextUtils.isEmpty(s))
                {
                	Toast.makeText(adapter.mContext, "请填写笔记内容再提交", 1000).show();
                }
                else {
                // The trimmed text is stored, so leading and trailing spaces are dropped.
                saveNote(s);
                Toast.makeText(adapter.mContext, "笔记已保存", 1000).show();
                dialog.dismiss();//取消笔记界面
                // Redrawing the page makes getView reload the note, so the note panel shows the
                // new text.
                TopicActivity.flipper.refreshAdapter(TopicActivity.adapter);}
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing
    }
 
}
