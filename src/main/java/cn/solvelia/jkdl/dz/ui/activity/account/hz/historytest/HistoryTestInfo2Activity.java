/*
 * Displays an examination report passed as HistoryTestInfoEntity1 under the intent extra "vo". The
 * body part, check time and BGYS go into text1 to text3. The diagnosis and description (BGZD,
 * BGMS) are scanned for the keywords in sensitives. If any keyword appears in either field, text4
 * and text5 both show a fixed reminder instead of the report text.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.hz.historytest;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.util.ui.activity.BaseActivity;

public class HistoryTestInfo2Activity extends BaseActivity {
    HistoryTestInfoEntity1 vo;
    /**
     * Set by the keyword scan in initView and never cleared.
     */
    private boolean initflag = false;
    /**
     * Matched as plain substrings with indexOf, not as whole words.
     */
    private String[] sensitives={"癌","肿瘤","占位"};

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historytest_info2);
        this.vo = ((HistoryTestInfoEntity1) getIntent().getSerializableExtra("vo"));
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                HistoryTestInfo2Activity.this.finish();
            }
        });
        // With no vo extra, the back button still works and every text view keeps its layout
        // default.
        if (this.vo != null) {
            ((TextView) findViewById(R.id.text1)).setText(this.vo.JCBW);
            ((TextView) findViewById(R.id.text2)).setText(this.vo.LRCHECKTIME);
            ((TextView) findViewById(R.id.text3)).setText(this.vo.BGYS);
            // One match in BGZD or BGMS is enough, and the flag never resets. Each field is
            // checked only when non-null.
            for (int i = 0; i < sensitives.length; i ++) {
                if ((this.vo.BGZD != null && this.vo.BGZD.indexOf(this.sensitives[i]) != -1) || (this.vo.BGMS != null && this.vo.BGMS.indexOf(this.sensitives[i]) != -1)) {
                    this.initflag = true;
                }
            }
            // Both fields are replaced together, so a keyword found only in BGMS also hides BGZD.
            if (this.initflag) {
                ((TextView) findViewById(R.id.text4)).setText("【提醒】检查报告存在异常，请及时到医院咨询医生！");
                ((TextView) findViewById(R.id.text5)).setText("【提醒】检查报告存在异常，请及时到医院咨询医生！");
            } else {
                ((TextView) findViewById(R.id.text4)).setText(this.vo.BGZD);
                ((TextView) findViewById(R.id.text5)).setText(this.vo.BGMS);
            }
        }
    }
}
