/*
 * First level of the title-qualification lookup: requests the list of years and shows it in a
 * TitleQualifiedListLayout, using the same layout resource as TitleQualifiedListActivity. Each
 * returned map supplies "annualvalue" as the row id and "annual" as its label. Choosing a row
 * opens TitleQualifiedListActivity with the label as "title" and the id as "year".
 */
package com.zaldavan.mobile.sjzsi.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavan.mobile.jar.annotation.ViewInject;
import com.zaldavan.mobile.sjzsi.IsBaseActivity;
import com.zaldavan.mobile.sjzsi.R;
import com.zaldavan.mobile.sjzsi.service.QualificationService;

import java.util.HashMap;
import java.util.List;

public class TitleQualifiedListYearActivity extends IsBaseActivity implements
        View.OnClickListener, QualificationService.YearsListCallback {

    @ViewInject(value = R.id.txtvi_news_header)
    private TextView headerText;
    @ViewInject(value = R.id.imgvi_news_back)
    private ImageView backImage;

    @ViewInject(value = R.id.listvi_title_qualified_list_content)
    private TitleQualifiedListLayout listLayout;

    @ViewInject(value = R.id.linla_title_qualified_list_loading)
    private View loadingView;
    @ViewInject(value = R.id.linla_title_qualified_list_not_content)
    private View emptyView;

    QualificationService qualificationService = new QualificationService(this);

    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_qualified_list_activity);
        // readTitle runs before initView, which puts the title into the header.
        readTitle();
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        headerText.setText(title);
        backImage.setOnClickListener(this);
        emptyView.setVisibility(View.GONE);
        listLayout.itemSelectListener = new TitleQualifiedListLayout.OnItemSelectListener() {
            @Override
            public void onItemSelected(String id, String name) {
                Intent intent = new Intent(TitleQualifiedListYearActivity.this,
                        TitleQualifiedListActivity.class);
                intent.putExtra("title", name);
                intent.putExtra("year", id);
                startActivity(intent);
            }
        };
        qualificationService.getYearsList(TitleQualifiedListYearActivity.this,
                TitleQualifiedListYearActivity.this);
    }

    /**
     * 传递标题
     * */
    private void readTitle() {
        Intent intent = getIntent();

        // Every "|" is removed from the title. The "title" extra must be present, because replace
        // is called on it.
        title = intent.getStringExtra("title").replace("|", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imgvi_news_back:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onResult(boolean result, List<HashMap> data) {
        // A failed reply only hides the loading view.
        loadingView.setVisibility(View.GONE);
        if (result) {
            if (data != null && !data.isEmpty()) {
                for (HashMap map : data) {
                    // Both keys must be present in every map, since toString is called on their
                    // values. Rows are appended to the list's current content.
                    listLayout.addItem(map.get("annualvalue").toString(), map
                            .get("annual").toString());
                }
                listLayout.refresh();
            } else
                emptyView.setVisibility(View.VISIBLE);
        }
    }
}
