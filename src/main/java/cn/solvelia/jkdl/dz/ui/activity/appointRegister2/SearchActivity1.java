/*
 * A search box screen that hands the typed text on to SearchActivity. A text watcher switches the
 * tm label between 搜索 and 取消, and shows the clear button only while there is text. Tapping tm
 * opens SearchActivity with the text plus the incoming type and currentFamily, then closes this
 * screen either way.
 */
package cn.solvelia.jkdl.dz.ui.activity.appointRegister2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.ui.activity.family.FamilyListEntity;
import cn.solvelia.jkdl.dz.util.android.NormalUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;

/**
 * 搜索页面.
 */
public class SearchActivity1 extends AppointBaseActivity {

    EditText searchEdit;
    ImageButton ib_search_clear;
     TextView tm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.docinfo_search);
        initView();
    }

    private void initView() {
        tm = (TextView) findViewById(R.id.tm);
      // With text, the result screen replaces this one; with empty text, the tap just cancels by
      // finishing.
      tm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!StringUtil.isEmpty(searchEdit.getText().toString())) {
                    Intent intent = new Intent(mBaseActivity, SearchActivity.class);
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    intent.putExtra("currentFamily", (FamilyListEntity) getIntent().getSerializableExtra("currentFamily"));
                    intent.putExtra("data", searchEdit.getText().toString()); // 搜索的数据
                    startActivity(intent);
                    finish();
                }else {
                    finish();
                }
            }
        });

        ib_search_clear = (ImageButton) findViewById(R.id.ib_search_clear);
        // 清除搜索内容
        ib_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearch();
            }
        });
        // Hidden at start because the box starts empty; the watcher shows it once text is typed.
        ib_search_clear.setVisibility(View.INVISIBLE);

        //搜索内容
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        // searchEdit is looked up after the tm listener is set. This works because the listener
        // reads it only when clicked.
        searchEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Setting empty text fires the watcher, which hides the clear button and relabels tm 取消. The
     * keyboard is then shown again so typing can resume.
     */
    private void clearSearch() {
        searchEdit.setText("");
        NormalUtil.showSoftInput(mBaseActivity, searchEdit);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            if (!StringUtil.isEmpty(searchEdit.getText().toString())){
                tm.setText("搜索");
            }else{
                tm.setText("取消");
            }

            // The two checks are exclusive, so exactly one visibility applies on each change.
            if(StringUtil.isEmpty(s.toString())){
                ib_search_clear.setVisibility(View.INVISIBLE);
            }
            if(!StringUtil.isEmpty(s.toString())){
                ib_search_clear.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
