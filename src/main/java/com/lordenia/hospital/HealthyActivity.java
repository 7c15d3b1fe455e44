/*
 * A menu screen for a health encyclopedia with no data of its own. Every tile opens WebActivity
 * with a "title" extra for its title bar and a "page" key that selects the content. The tiles fall
 * into disease lookups (txt1 to txt4), a medicine library (txt5 to txt12), lab report reading
 * (rel_3_3), first aid (rel1) and a parenting guide (rel2). onCreate sets up the title bar first
 * and then binds the tiles; neither step depends on the other.
 */
package com.lordenia.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordenia.ui.ImageTextView;
import com.prilabex.BaseActivity;
import com.rentatec.thm.R;
import com.rentatec.thm.WebActivity;

/**
 * Unlike the guide screens, it registers no finishOn action, so the guide's "完成" broadcast does
 * not close it.
 */
public class HealthyActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthy);
        inittitlebar();
        initview();
    }

    /**
     * Each listener builds a fresh intent with only two extras, so WebActivity receives nothing
     * from this screen's own intent.
     */
    private void initview()
    {
        aq.find(R.id.txt1).clicked(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                // The disease pages use keys prefixed "disease_": by body part, by department, by
                // initial letter, and common diseases.
                goTo(WebActivity.class, new Intent().putExtra("title", "发病部位").putExtra("page", "disease_bw"));
            }
        });
        aq.find(R.id.txt2).clicked(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                goTo(WebActivity.class, new Intent().putExtra("title", "所属科室").putExtra("page", "disease_ks"));
            }
        });
        aq.find(R.id.txt3).clicked(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                goTo(WebActivity.class, new Intent().putExtra("title", "字母查询").putExtra("page", "disease_zm"));
            }
        });
        aq.find(R.id.txt4).clicked(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                goTo(WebActivity.class, new Intent().putExtra("title", "常见疾病").putExtra("page", "disease_cj"));
            }
        });
        
        /**************************常用药库*****************************/
        aq.find(R.id.txt5).clicked(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                
                // The medicine pages use keys prefixed "medicine_", covering classes, prescription
                // and over-the-counter drugs, insurance-listed drugs, drugs athletes should use
                // with caution, dosage forms, initial-letter lookup and common drugs.
                goTo(WebActivity.class, new Intent().putExtra("title", "药物分类").putExtra("page", "medicine_fl"));
            }
        });
        aq.find(R.id.txt6).clicked(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                goTo(WebActivity.class, new Intent().putExtra("title", "处方药").putExtra("page", "medicine_cf"));
            }
        });
        aq.find(R.id.txt7).clicked(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                goTo(WebActivity.class, new Intent().putExtra("title", "非处方药").putExtra("page", "medicine_fc"));
            }
        });
        aq.find(R.id.txt8).clicked(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                goTo(WebActivity.class, new Intent().putExtra("title", "医保用药").putExtra("page", "medicine_yb"));
            }
        });
        aq.find(R.id.txt9).clicked(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                goTo(WebActivity.class, new Intent().putExtra("title", "运动员慎用").putExtra("page", "medicine_yd"));
            }
        });
        aq.find(R.id.txt10).clicked(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                goTo(WebActivity.class, new Intent().putExtra("title", "剂型").putExtra("page", "medicine_jx"));
            }
        });
        aq.find(R.id.txt11).clicked(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                goTo(WebActivity.class, new Intent().putExtra("title", "首字母查询").putExtra("page", "medicine_zm"));
            }
        });
        aq.find(R.id.txt12).clicked(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                goTo(WebActivity.class, new Intent().putExtra("title", "常用药物").putExtra("page", "medicine_cy"));
            }
        });
        aq.find(R.id.rel_3_3).clicked(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                // This single-row tile is bound by its row id rather than a txt id, but it opens
                // WebActivity the same way.
                goTo(WebActivity.class, new Intent().putExtra("title", "化验单解读").putExtra("page", "laboratory"));
            }
        });
        
        /******************急救库********************/
        aq.find(R.id.rel1).clicked(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                // The first-aid and parenting rows follow the same pattern, with keys that have no
                // prefix.
                goTo(WebActivity.class, new Intent().putExtra("title", "急救库").putExtra("page", "firstaid"));
            }
        });
        aq.find(R.id.rel2).clicked(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                goTo(WebActivity.class, new Intent().putExtra("title", "亲子宝典").putExtra("page", "childbook"));
            }
        });
        
        
        
    }
    /**
     * 初始化titlbar
     */
    private void inittitlebar()
    {
        // Looks up the title bar views directly instead of through aq, which the guide screens use
        // for the title.
        ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
        TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        itv_1.setImageResource(R.drawable.baike_fanhui);
        itv_1.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                // Closes the screen with finish(), whereas the guide screens' back buttons call
                // onBackPressed.
                finish();
            }
        });
        // The title is set after the back button is wired; the order does not matter because both
        // act on separate views.
        titlebar_title.setText("健康百科");
    }
    
}
