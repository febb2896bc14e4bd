/*
 * Shows the app's about screen: it inflates the layout, wires the title bar's back button to close
 * the activity, then fills the aligned text view with the description string resource.
 */
package com.sysatro.centralkitchen.ui.activity;

import android.view.View;

import com.sysatro.centralkitchen.R;
import com.sysatro.centralkitchen.widget.AlignTextView;
import com.sysatro.centralkitchen.widget.TitleLayout;

/**
 * @desc 关于应用Activity
 */
public class AboutAppActivity extends BaseActivity {

    /**
     * app简介textView
     */
    private AlignTextView textView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_aboutapp);
        initTitleLayout();
        textView = (AlignTextView)findViewById(R.id.aboutappactivity_description_textview);
    }

    @Override
    protected void initDataContent() {
        // BaseActivity.onCreate calls initView before this method, so textView is already bound
        // when the text is set here.
        textView.setAlignText(getString(R.string.aboutapp_description_content));
    }

    private void initTitleLayout() {
        mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        mTitleLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
    }
}
